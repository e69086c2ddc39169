/*
 * Replays recorded handwriting. The activity reads a JSON list of HandBean records from a fixed
 * file on external storage and collects each record's stroke lists into listAllPoint. It then
 * hands that list to a background task. The task feeds the points of the first record to the
 * ReView one at a time through its mPointsB, mFirst and mSecond fields, posting a redraw after
 * each point and after each stroke.
 */
package com.solvoro.signature;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvoro.signature.bean.ControllerPoint;
import com.solvoro.signature.bean.HandBean;
import com.solvoro.signature.util.GetDataUtil;
import com.solvoro.signature.view.ReView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回放路径
 */
public class ReHandWriteActivity extends Activity implements View.OnClickListener {
    private ReView newDrawPenView;
    private String path;
    private ProgressBarAsyncTask progressBarAsyncTask;
    private int itemFlag = 0;
    private long jia = 1500;
    private int flag1 = 0;
    private int flag = 0;
    /**
     * Three levels: one entry per HandBean, then that record's strokes, then each stroke's points.
     */
    private final List<List<List<ControllerPoint>>> listAllPoint = new ArrayList<>();


    public void initData() {

        try {
            // getCanonicalPath can throw; the exception is dropped and path stays null.
            path = Environment.getExternalStorageDirectory().getCanonicalPath().toString() + "/Writing/PointData/1-1-1.txt";

        } catch (Exception e) {

        }

        GetDataUtil getDataUtil = new GetDataUtil();
        String json = getDataUtil.readJsonFile(path, path);
        Gson gson = new Gson();
        List<HandBean> list = gson.fromJson(json, new TypeToken<List<HandBean>>() {
        }.getType());
        // Gson yields null for empty input; listAllPoint then stays empty and the task returns at
        // once.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                listAllPoint.add(list.get(i).getLists());
            }
        }

        progressBarAsyncTask = new ProgressBarAsyncTask(listAllPoint);
        progressBarAsyncTask.execute();

    }


    public void initView() {


        newDrawPenView = (ReView) findViewById(R.id.draw_pen_view);


    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.reback);

        // initView must run first: initData starts the task, whose onPreExecute writes to
        // newDrawPenView.
        initView();
        initData();


    }

    @Override
    public void onClick(View v) {

    }


    class ProgressBarAsyncTask extends AsyncTask<Void, Integer, Void> {
        final List<List<List<ControllerPoint>>> points;

        ProgressBarAsyncTask(List<List<List<ControllerPoint>>> points) {
            super();
            this.points = points;

        }

        protected void onPreExecute() { // 第一个执行方法

            // Runs on the UI thread before doInBackground, giving the view an empty point list to
            // draw from.
            newDrawPenView.mPointsB = new CopyOnWriteArrayList<>();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            // 没有读取到轨迹数据时无需回放
            if (points.size() <= flag1) {
                return null;
            }

            // flag1 and itemFlag are both 0, so only the first record is replayed, from its first
            // stroke. For two strokes of three points each, the view gets six per-point redraws
            // plus two end-of-stroke redraws.
            for (int i = itemFlag; i < points.get(flag1).size(); i++) {
                List<ControllerPoint> datas = points.get(flag1).get(i);//取得每一笔的坐标
                // The view's onDraw reads this list on the UI thread while this thread adds to it.
                newDrawPenView.mPointsB = new CopyOnWriteArrayList<>();

                for (int j = flag; j <datas.size() ; j++) {
                    newDrawPenView.mPointsB.add(datas.get(j));
                    newDrawPenView.mFirst = datas.get(j);
                    // flag holds the index of the point just added; since the inner loop starts at
                    // flag, it must go back to 0 after each stroke.
                    flag = j;
                    newDrawPenView.mSecond = datas.get(j);
                    newDrawPenView.postInvalidate();

                    try {

                        // Sleeps at least 1 ms per point, so the redraws are spread over time
                        // instead of arriving in one burst.
                        Thread.sleep(1);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
                // The next stroke starts at its first point in a new mPointsB; the view keeps
                // the strokes already drawn.
                flag = 0;
                newDrawPenView.mPointsB = new CopyOnWriteArrayList<>();
                newDrawPenView.mFirst = null;
                newDrawPenView.mSecond = null;

                newDrawPenView.postInvalidate();

            }
            // Resetting both indexes lets a later run of this task start again from the first
            // stroke and point.
            flag = 0;
            itemFlag = 0;
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            newDrawPenView.invalidate();

        }

        protected void onPostExecute(Void unused) { // 最后执行的方法
        }
    }


}
