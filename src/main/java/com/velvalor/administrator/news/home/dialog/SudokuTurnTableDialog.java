/*
 * Shows a dialog with a prize panel, a draw button and a claim button. A draw tap is accepted only
 * if at least five seconds have passed since the last draw. It starts the panel, and once the rest
 * of a five-second wait has passed, the panel is told to stop on a cell picked from MARK_LUCKY.
 * One second after the stop animation ends, the claim button appears; tapping it tries to open a
 * chat URI in another app and then closes the dialog.
 */
package com.velvalor.administrator.news.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.view.LuckyMonkeyPanelView;

import java.util.Random;

public class SudokuTurnTableDialog extends Dialog {
    
    /**
     * Being static, one Handler serves every dialog instance. The no-argument constructor binds it
     * to the looper of the thread that first initializes this class.
     */
    private static Handler handler = new Handler();
    private View contentView;
    private LuckyMonkeyPanelView luckyPanelView;
    private ImageView mDrawBtn;
    private ImageView mDrawGet;
    /**
     * The grade passed to getPrizePosition on every draw. Nothing here changes it, so every draw
     * takes the grade-6 branch.
     */
    private int MARK_LUCKY = 6;
    /**
     * Start time in ms of the last draw. It starts at 0, so the first tap always passes the
     * five-second check.
     */
    private long drawTime;
    private Context context;
    public SudokuTurnTableDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialog();
    }

    public SudokuTurnTableDialog(Context context) {
        this(context, R.style.login_dialog);
    }
    private void initDialog() {
        contentView = View.inflate(context, R.layout.activity_sudoku_turn_table, null);
        luckyPanelView = (LuckyMonkeyPanelView)contentView.findViewById(R.id.lucky_panel);
        mDrawBtn = (ImageView)contentView.findViewById(R.id.id_draw_btn);
        mDrawGet = (ImageView)contentView.findViewById(R.id.id_draw_get);
        mDrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 两次抽奖间隔至少五秒
                if (System.currentTimeMillis() - drawTime < 5000){
                    ToastUtils.showToast("请5秒后再点击哦!");
                    return;
                }
                // drawTime is set only when a game actually starts, so a tap while the panel is
                // running does not restart the wait.
                if (!luckyPanelView.isGameRunning()) {
                    drawTime = System.currentTimeMillis();
                    luckyPanelView.startGame();
                    getLuck();
                }
            }
        });
        mDrawGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String qqUrl = String.format("mqq://im/chat?chat_type=crm&uin=%1$s&version=1&src_type=web","123456789");
                    // If no app can handle the URI, startActivity throws and the catch shows a
                    // toast. dismiss runs in both cases.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(qqUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("您未安装QQ,可去应用市场下载安装");
                }
                dismiss();
            }
        });

        setContentView(contentView);
    }
    private void getLuck() {
        // 我这里五秒以后显示转动结果;
        long delay = 0;
        // getLuck runs right after drawTime is set, so the delay is close to 5000 ms. For example,
        // 1200 ms elapsed gives a delay of 3800 ms, and 5000 ms or more gives 0.
        long executeTime = System.currentTimeMillis() - drawTime;
        if (executeTime < 5 * 1000){
            delay = 5 * 1000 - executeTime;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 执行获奖动画
                luckyPanelView.tryToStop(getPrizePosition(MARK_LUCKY));
                luckyPanelView.setGameListener(new LuckyMonkeyPanelView.LuckyMonkeyAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDrawGet.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    }
                });
            }
        }, delay);
    }

    private int getPrizePosition(int prizeGrade){
        switch (prizeGrade) {
            case 1://0
                return 0;
            case 2://4
                return 4;
            case 3 ://2
                return 2;
            case 4://5
                return 5;
            case 5://7
                return 7;
            case 6://随机1,3,6
                Random ra = new Random();
                // nextInt(3) gives 0, 1 or 2, which picks cell 1, 3 or 6 from prizes.
                int p = ra.nextInt(3);
                int[] prizes = new int[]{1,3,6};
                return prizes[p];

        }
        // Any grade outside 1 to 6 falls through and is returned unchanged as the cell; for
        // example, 9 gives 9.
        return prizeGrade;
    }

    /**
     * Maps grades 1 to 5 to prize labels. Grade 6 and any other grade give an empty string.
     */
    private String getPrizeName(int grade){
        String name = "";
        switch (grade) {
            case 1:
                name = "iPhone 8 手机一部";
                break;
            case 2:
                name = "Beats 耳机一副";
                break;
            case 3:
                name = "周大福转运珠一颗";
                break;
            case 4:
                name = "小米体重秤一个";
                break;
            case 5:
                name = "暴风魔镜VR眼镜一副";
                break;
            case 6:
                name = "";
                break;
        }
        return  name;
    }


}
