package com.jalvitra.welreno.IM;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalvitra.welreno.manager.LoginHelper;
import com.jalvitra.welreno.manager.moudle.UserSettingBean;

/**
 * Tells the user once that the chat history with a counsellors' team is seen by the whole team;
 * closing it records that it was shown.
 */
public class ChatTeamHisDialog extends Dialog {

    public ChatTeamHisDialog(Context context) {
        super(context);
        TextView message = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, pad);
        message.setText("与咨询团队的聊天记录，团队内的咨询师均可查看");
        setContentView(message);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(dialog -> {
            UserSettingBean settings = LoginHelper.getInstance().getUserSettings();
            settings.setChatTeamHisShowed(true);
            LoginHelper.getInstance().setUserSetting(settings);
        });
    }
}
