/*
 * Collects four star ratings for an order and saves them as one AEvaluation row. onCreate inflates
 * the layout and fetches the shared DbHelper. initViews then wires each StarLinearLayout to copy
 * its chosen score into a field, and bindListeners routes the return image and commit button to
 * onClick. Commit builds a positional parameter list and runs one insert. On success the screen
 * closes; on failure it stays open so the user can try again.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.StarLinearLayout;

import java.util.ArrayList;

public class AEvaluationActivity extends Activity implements View.OnClickListener{
    /**
     * Shared database handle from DbHelper.getInstance(); every submit goes through its execute
     * call.
     */
    DbHelper sqlDatabase;
    private ImageView returnImage;
    private Button  commitButton;
    /**
     * Each of these four fields holds the latest score from one star row, in the same order as the
     * four score columns. Each stays 0 until the user picks a score, so a row left untouched is
     * saved as 0.
     */
    int arriveSpeed=0;
    int serviceComment=0;
    int skillLevel=0;
    int evaluate=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prices);
        sqlDatabase = DbHelper.getInstance();
        // initViews must run before bindListeners, because bindListeners uses the returnImage and
        // commitButton that initViews assigns.
        initViews();
        bindListeners();
    }

    private void initViews()
    {
        StarLinearLayout sp = (StarLinearLayout)findViewById(R.id.rb_sp);
        StarLinearLayout comment = (StarLinearLayout)findViewById(R.id.rb_comment);
        StarLinearLayout jineng = (StarLinearLayout)findViewById(R.id.rb_jineng);
        StarLinearLayout zonghe = (StarLinearLayout)findViewById(R.id.rb_zonghe);

        returnImage= (ImageView)findViewById(R.id.image_return);
        commitButton = (Button)findViewById(R.id.bt_commit); //提交按钮
        // Each row is reset to 0 and refreshed, so its display matches its field's starting value
        // before any listener fires.
        sp.setScore(0);
        sp.refresh();
        // The listener is the only path from this star row to arriveSpeed; the other three rows
        // follow the same pattern for their own fields.
        sp.setOnSetScoreListener(new StarLinearLayout.OnSetScoreListener() {

            @Override
            public void onSetScore(int score) {
                arriveSpeed=score;
            }
        });

        comment.setScore(0);
        comment.refresh();
        comment.setOnSetScoreListener(new StarLinearLayout.OnSetScoreListener() {

            @Override
            public void onSetScore(int score) {
                serviceComment=score;
            }
        });

        jineng.setScore(0);
        jineng.refresh();
        jineng.setOnSetScoreListener(new StarLinearLayout.OnSetScoreListener() {

            @Override
            public void onSetScore(int score) {
                skillLevel=score;
            }
        });

        zonghe.setScore(0);
        zonghe.refresh();
        zonghe.setOnSetScoreListener(new StarLinearLayout.OnSetScoreListener() {

            @Override
            public void onSetScore(int score) {
                evaluate=score;
            }
        });


    }

    private void bindListeners()
    {
        returnImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id other than the two bound here falls through
        // and does nothing.
        switch (v.getId())
        {
            case R.id.image_return:
                finish();
                break;
            case R.id.bt_commit:
                submitEvaluation();
                break;
            default:
                break;
        }
    }

    private void submitEvaluation()
    {
        // Values bind by position to the 13 placeholders. OrderID is the rated order's "FID"
        // extra, the four scores fill positions 4 to 7 (ArriveSpeed to Evaluate), and every other
        // column gets the same generated id. Keep the count and order in step with the column list.
        ArrayList<String> sqlParams = new ArrayList<String>();
        // One generated id serves as the row key and fills every column not taken by the order id
        // or a score.
        String id = AppUtils.generateId().toString();
        sqlParams.add(id);
        sqlParams.add(id);
        sqlParams.add(getIntent().getStringExtra("FID"));
        // Scores go in as decimal strings; for example, a 4-star arrive speed becomes "4".
        sqlParams.add(arriveSpeed+"");
        sqlParams.add(serviceComment+"");
        sqlParams.add(skillLevel+"");
        sqlParams.add(evaluate+"");
        sqlParams.add(id);
        sqlParams.add(id);
        sqlParams.add(id);
        sqlParams.add(id);
        sqlParams.add(id);
        sqlParams.add(id);
        OpResult opResult = sqlDatabase.execute(
                DbHelper.insertOp,
                "insert into AEvaluation(ID,WarrantID,OrderID,ArriveSpeed,ServiceComment,SkillLevel,Evaluate,EvalutionContent,FCDate,FCUser,FEDate,FEUser,FIsDel) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                sqlParams);
        // Only a successful insert closes the screen. On failure the entered scores remain, so
        // commit can be pressed again, and that attempt generates a fresh id.
        if(opResult.getSuccess())
        {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }

        // Logged in both cases, with the message from OpResult, to help tell why an insert failed.
        Log.i("测试","插入数据是否成功：" + opResult.getSuccess() + " 返回结果："
                        + opResult.getMessage());
    }
}
