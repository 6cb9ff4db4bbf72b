// Replacement backend for the app (stand-in for the real server): AppMember-* (login, staff info, passwords, notices, training, help).
package backend;

import backend.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AppMember extends Module {
    private final Random random = new Random();

    AppMember(Store s) {
        super(s);
    }

    /** JsonStaffInfo. */
    Map<String, Object> staff(User u) {
        return obj("Tname", u.Tname, "Idc", u.Idc, "No", u.No, "Phone", u.Phone, "Position", u.Position,
                "Area", s.areaName(u.Cid), "Company", s.companyName(u.Cid), "Face", u.Face, "Up_lead", s.name(u.Up_lead));
    }

    @Open
    Out login(Req r, User me) {
        for (User u : s.seed.users) {
            if (u.uname.equals(r.get("uname")) && u.pwd.equals(r.get("pwd"))) {
                u.push_id = r.get("push_id");
                return ok(r.t("登录成功", "Logged in"), obj("u_id", u.Id, "u_role", u.role, "u_ty", u.ty, "u_name", u.Tname,
                        "u_face", u.Face, "u_idc", u.Idc, "u_no", u.No, "u_phone", u.Phone, "u_position", u.Position,
                        "u_branch", s.companyName(u.Cid), "u_up_lead", s.name(u.Up_lead)));
            }
        }
        return fail(r.t("用户名或密码错误", "Wrong user name or password"));
    }

    Out getInfo(Req r, User me) {
        return ok(r, staff(me));
    }

    /** Checked by the old password instead of pwd. */
    @Open
    Out setPwd(Req r, User me) {
        User u = s.user(r.get("u_id"));
        if (u == null || !u.pwd.equals(r.get("old_pwd"))) {
            return fail(r.t("原密码错误", "Wrong old password"));
        }
        if (!r.has("pwd") || !r.get("pwd").equals(r.get("repwd"))) {
            return fail(r.t("两次输入的新密码不一致", "The new passwords differ"));
        }
        u.pwd = r.get("pwd");
        return ok(r.t("密码修改成功", "Password changed"), null);
    }

    /** SMS can't be sent: the code is printed on stdout. */
    @Open
    Out sendPwdCode(Req r, User me) {
        String phone = r.get("phone");
        for (User u : s.seed.users) {
            if (!phone.isEmpty() && u.Phone.equals(phone)) {
                String code = String.format("%06d", random.nextInt(1000000));
                s.codes.put(phone, code);
                System.out.println("code for " + phone + ": " + code);
                return ok(r.t("验证码已发送", "Code sent"), null);
            }
        }
        return fail(r.t("手机号未注册", "Unknown phone number"));
    }

    @Open
    Out setForgetPassword(Req r, User me) {
        String phone = r.get("phone");
        if (!r.has("code") || !r.get("code").equals(s.codes.get(phone))) {
            return fail(r.t("验证码错误", "Wrong code"));
        }
        if (!r.has("pwd") || !r.get("pwd").equals(r.get("repwd"))) {
            return fail(r.t("两次输入的新密码不一致", "The new passwords differ"));
        }
        for (User u : s.seed.users) {
            if (u.Phone.equals(phone)) {
                u.pwd = r.get("pwd");
            }
        }
        s.codes.remove(phone);
        return ok(r.t("密码已重置", "Password reset"), null);
    }

    Out leaveHelpMsg(Req r, User me) {
        if (r.get("content").trim().isEmpty()) {
            return fail(r.t("请输入内容", "Please write something"));
        }
        s.feedback.add(obj("uid", me.Id, "content", r.get("content"), "time", Store.now()));
        return ok(r.t("提交成功，感谢您的反馈", "Thank you for your feedback"), null);
    }

    /** A safety proposal, kept like the help feedback. */
    Out leaveProposal(Req r, User me) {
        if (r.get("content").trim().isEmpty()) {
            return fail(r.t("请输入您的安全建议", "Please write your proposal"));
        }
        s.proposals.add(obj("uid", me.Id, "content", r.get("content"), "time", Store.now()));
        return ok(r.t("提交成功，感谢您的建议", "Thank you for your proposal"), null);
    }

    /** data = the new Face path. */
    Out setFace(Req r, User me) {
        if (!r.has("face")) {
            return fail(r.t("头像上传失败", "Upload failed"));
        }
        me.Face = r.get("face");
        return ok(r.t("修改成功", "Changed"), me.Face);
    }

    Out getNoticeList(Req r, User me) {
        List<Notice> all = new ArrayList<>(s.seed.notices);
        all.sort(Comparator.comparingInt((Notice n) -> n.Id).reversed());
        int size = Math.max(1, r.num("pagesize", 10));
        int from = (Math.max(1, r.num("page", 1)) - 1) * size;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            Notice n = all.get(i);
            out.add(obj("Id", n.Id, "Title", n.Title, "Add_time", n.Add_time));
        }
        return ok(r, out);
    }

    /** A notice's page (id). */
    @Open
    Out getNoticeHtml(Req r, User me) {
        for (Notice n : s.seed.notices) {
            if (String.valueOf(n.Id).equals(r.get("id"))) {
                return page(n.Title, p(n.Add_time), p(n.Content));
            }
        }
        return page(r.t("安全通知", "Safety notice"), p(r.t("通知不存在", "No such notice")));
    }

    /** Unread messages. */
    Out getMyMailNums(Req r, User me) {
        int n = 0;
        for (Mail m : s.seed.mails) {
            n += m.Uid.equals(me.Id) && "0".equals(m.Is_read) ? 1 : 0;
        }
        return ok(r, n);
    }

    /** The user's messages (JsonNewsData), newest first. */
    Out getMyMailList(Req r, User me) {
        List<Mail> mine = new ArrayList<>();
        for (Mail m : s.seed.mails) {
            if (m.Uid.equals(me.Id)) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((Mail m) -> m.Addtime).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Mail m : mine) {
            out.add(obj("Id", m.Id, "Content", m.Content, "Addtime", m.Addtime, "Is_read", m.Is_read));
        }
        return ok(r, out);
    }

    /** Marks one of the user's messages (id) read. */
    Out readMyMail(Req r, User me) {
        for (Mail m : s.seed.mails) {
            if (m.Id.equals(r.get("id")) && m.Uid.equals(me.Id)) {
                m.Is_read = "1";
                return ok(r, null);
            }
        }
        return missing(r);
    }

    /** Unfinished training items of the user, as a number string. */
    Out getMyTeachCount(Req r, User me) {
        return ok(r, String.valueOf(s.openTrainings(me.Id)));
    }

    /** Unfinished training items by level (1 company, 2 department, 3 team; "" all) and trainee name, paged. */
    Out getMyTeachList(Req r, User me) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Training t : s.seed.trainings) {
            if (t.Uid.equals(me.Id) && !t.done && (!r.has("level") || r.get("level").equals(String.valueOf(t.Level)))
                    && like(t.Tname, r.get("name"))) {
                all.add(obj("Id", t.Id, "Tname", t.Tname, "Idc", t.Idc, "Level", t.Level, "Time", t.Time));
            }
        }
        int size = Math.max(1, r.num("pagesize", 10));
        int from = (Math.max(1, r.num("page", 1)) - 1) * size;
        return ok(r, new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    /** Records a training item as done (id, time, pic_1..n). */
    Out upMyTeach(Req r, User me) {
        for (Training t : s.seed.trainings) {
            if (t.Id.equals(r.get("id")) && t.Uid.equals(me.Id) && !t.done) {
                List<String> pics = r.files("pic_");
                if (!r.has("time") || pics.isEmpty()) {
                    return fail(r.t("请填写培训时间并上传照片", "Give the training date and photos"));
                }
                t.done = true;
                t.doneTime = r.get("time");
                t.pics = pics;
                return ok(r.t("提交成功", "Submitted"), t.Id);
            }
        }
        return missing(r);
    }

    /** Called when an upload fails: discards the user's unfinished record l_id. */
    Out getMyTeach(Req r, User me) {
        Rec rec = s.recs.get(r.get("l_id"));
        if (rec == null || !rec.uid.equals(me.Id) || rec.complete) {
            return missing(r);
        }
        s.recs.remove(rec.Id);
        return ok(r.t("已撤销", "Discarded"), rec.Id);
    }

    /** The user's own submitted inspections, patrols, observations and ratings. */
    Out getMyCheckList(Req r, User me) {
        List<String[]> rows = new ArrayList<>();
        for (Rec rec : s.recs.values()) {
            if (rec.complete && rec.uid.equals(me.Id)) {
                rows.add(0, new String[]{AppSelect.kindName(r, rec.kind), rec.Addtime, s.projectName(rec.projectId),
                        s.name(rec.assignee), nz(rec.p.get("score")), String.valueOf(rec.failed().size()),
                        AppSelect.statusName(r, rec.Status)});
            }
        }
        return page(r.t("我的检查记录", "My inspection records"), table(r, new String[]{r.t("类型", "Type"), r.t("时间", "Time"),
                r.t("项目", "Project"), r.t("对象", "Person"), r.t("得分", "Score"), r.t("问题数", "Issues"), r.t("状态", "Status")}, rows));
    }

    @Open
    Out getHelpHtml(Req r, User me) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> qa : s.seed.help) {
            b.append("<h4>").append(esc(qa.get(r.en() ? "Q_en" : "Q"))).append("</h4>").append(p(qa.get(r.en() ? "A_en" : "A")));
        }
        return page(r.t("帮助", "Help"), b.toString());
    }
}
