package com.example.xunda.uitls;

import com.example.xunda.model.JsonNGFEData;
import com.example.xunda.model.JsonPatrolObserveData;
import com.example.xunda.model.JsonPatrolQuestionItem;
import com.example.xunda.model.JsonProjectData;
import com.example.xunda.model.JsonSafeInspectData;
import com.example.xunda.model.JsonSafePatrolData;
import com.example.xunda.model.JsonSaveDataList;
import com.example.xunda.model.JsonStaffInfo;
import com.example.xunda.model.JsonUeReport;

import java.util.ArrayList;

/**
 * 全局数据（各页面共用的静态数据）
 */
public class Data {

    /** 用户ID */
    public static String u_id = "";
    /** 密码（md5） */
    public static String pwd = "";
    /** 用户名 */
    public static String uname = "";
    /** 语言：chinese / english */
    public static String language = "chinese";
    /** 员工信息 */
    public static JsonStaffInfo staffInfo;
    /** 当前编辑的草稿在草稿列表中的位置，新建时为null */
    public static String position;

    /** 班前会项目数据 */
    public static JsonProjectData projectData = new JsonProjectData();
    /** 安全检查数据 */
    public static JsonSafeInspectData safeInspectData = new JsonSafeInspectData();
    /** 安全巡检数据 */
    public static JsonSafePatrolData safePatrolData = new JsonSafePatrolData();
    /** 巡视观察数据 */
    public static JsonPatrolObserveData patrolObserveData = new JsonPatrolObserveData();
    /** NG/FE评价数据 */
    public static JsonNGFEData jsonNGFEData = new JsonNGFEData();
    /** UE报告数据 */
    public static JsonUeReport ueReportData = new JsonUeReport();
    /** 草稿列表 */
    public static JsonSaveDataList saveDataList;

    /** 问题类别 */
    public static ArrayList<String> problemCategory = new ArrayList<>();
    /** 安全巡检中不合格的题目 */
    public static ArrayList<JsonPatrolQuestionItem> safePatrolQuestionNoItems = new ArrayList<>();
    /** 巡视观察评价标记：1 有不合格项 */
    public static int evaluateFlag = 0;
}
