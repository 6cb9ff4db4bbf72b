/*
 * Lets the user pick photos from the app's picture directory in a grid and delete them. initUI
 * lists the directory returned by TakePictureManager.generateFile, sorts it oldest first and hands
 * the paths to the adapter. Tapping a cell marks that position in the adapter. The confirm button
 * asks in a dialog, and on OK delete removes the marked files and rebuilds the grid from what is
 * left on disk. getPhotoFromLocalStorage reads a fixed directory through MultiTask and passes the
 * paths to a LookUpPhotosCallback, which initData uses to replace the adapter's list.
 */
package com.example.xunda.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xunda.R;
import com.example.xunda.adapter.DeletePhotoAdapter;
import com.example.xunda.uitls.MultiTask;
import com.example.xunda.uitls.TakePictureManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class DeletePhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private GridView gv_photo;
    /**
     * Replaced by a new instance after each delete, so any reference to the old adapter goes
     * stale.
     */
    private DeletePhotoAdapter deletePhotoAdapter;

    /**
     * 删除选择的图片
     */
    private void delete() {
        ArrayList<String> selectPhoto = new ArrayList<>();
        // The flag array's indexes match positions in adapter.list, so flag i marks the path at
        // list index i.
        boolean[] seletc = deletePhotoAdapter.getSelectPhoto();
        for (int i = 0; i < seletc.length; i++) {
            if (seletc[i]) {
                selectPhoto.add(deletePhotoAdapter.list.get(i));
            }
        }
        Iterator<String> iterator = selectPhoto.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            // Only non-empty paths are deleted, and each deleted path is removed from selectPhoto.
            if (!name.isEmpty()) {
                deleteFile(new File(name));
                iterator.remove();
            }
        }

        //刷新
        ArrayList<String> list = new ArrayList<>();
        // The grid is rebuilt from the directory rather than by removing entries from the old
        // list; this listing is not sorted, so its order is whatever listFiles returns.
        if (TakePictureManager.generateFile(this) != null) {
            File file = new File(TakePictureManager.generateFile(this));
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    list.add(file1.getPath());
                }
            }
            deletePhotoAdapter = new DeletePhotoAdapter(DeletePhotoActivity.this, list);
            gv_photo.setAdapter(deletePhotoAdapter);
            deletePhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties a directory recursively before deleting it, since File.delete does not remove a
     * directory that still has entries; the boolean results of delete are not checked.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file2 : files) {
                deleteFile(file2);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除图片（整体）
     */
    private void deletePhoto() {
        // Files are deleted only from the positive button; the negative button just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete));
        builder.setTitle(R.string.Notes);
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.cancle),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    private void initData() {
        getPhotoFromLocalStorage(this, new LookUpPhotosCallback() {
            @Override
            public void onSuccess(ArrayList<String> list) {
                // A null or empty result keeps the current list instead of clearing the grid.
                if (list != null && list.size() != 0) {
                    deletePhotoAdapter.list.clear();
                    deletePhotoAdapter.list.addAll(list);
                    deletePhotoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initUI() {
        LinearLayout ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.delete_photo);

        gv_photo = (GridView) findViewById(R.id.gv_photo);
        Button btn_delete_confirm = (Button) findViewById(R.id.btn_delete_confirm);
        Button btn_delete_cancle = (Button) findViewById(R.id.btn_delete_cancle);
        btn_delete_confirm.setOnClickListener(this);
        btn_delete_cancle.setOnClickListener(this);

        ArrayList<String> list = new ArrayList<>();
        // When generateFile returns null the grid gets an empty list.
        if (TakePictureManager.generateFile(this) != null) {
            File file = new File(TakePictureManager.generateFile(this));
            File[] files = file.listFiles();

            if (files != null) {
                ArrayList<File> fileList = new ArrayList<>();
                fileList.addAll(Arrays.asList(files));

                // Sorted by last-modified time, oldest first, so new photos appear at the end of
                // the grid.
                Collections.sort(fileList, new FileComparator());

                for (File file1 : fileList) {
                    list.add(file1.getPath());
                }
            }
        }
        deletePhotoAdapter = new DeletePhotoAdapter(DeletePhotoActivity.this, list);
        gv_photo.setAdapter(deletePhotoAdapter);
        gv_photo.setOnItemClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    public void getPhotoFromLocalStorage(final Context context, final LookUpPhotosCallback completeCallback) {
        // doInBackground builds the path list and onPostExecute passes it on; the callback is
        // skipped when either the list or the callback is null.
        new MultiTask<Void, Void, ArrayList<String>>() {

            @Override
            protected ArrayList<String> doInBackground(Void... voids) {
                ArrayList<String> list = new ArrayList<>();
                // Reads a fixed path, not the directory from TakePictureManager.generateFile that
                // initUI and delete use.
                File file = new File("/storage/emulated/0/xunda/images/");
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        list.add(file1.getPath());
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<String> photoStringList) {
                super.onPostExecute(photoStringList);
                if (photoStringList != null) {
                    if (completeCallback != null) {
                        completeCallback.onSuccess(photoStringList);
                    }
                }
            }
        }.executeDependSDK();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_confirm:
                deletePhoto();
                break;
            case R.id.btn_delete_cancle:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_photo);
        initUI();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped position in the adapter and redraws it; delete reads these marks
        // through getSelectPhoto.
        deletePhotoAdapter.setSelectPhoto(position);
        deletePhotoAdapter.notifyDataSetChanged();
    }


    /**
     * 按最后修改时间排序文件
     */
    class FileComparator implements Comparator<File> {
        public int compare(File file1, File file2) {
            // Returns -1 when file1 is older and 1 otherwise, which gives oldest-first ordering;
            // for example times 100 and 200 put the 100 file first.
            return (file1.lastModified() < file2.lastModified()) ? -1 : 1;
        }
    }

    /**
     * Lets getPhotoFromLocalStorage hand its path list back to the caller once loading ends.
     */
    public interface LookUpPhotosCallback {
        /**
         * 查询下来回调函数
         *
         * @param photoStringList
         */
        void onSuccess(ArrayList<String> photoStringList);
    }

}
