/*
 * Shows the amount and recharge id that RechargeActivity passes in after a successful payment,
 * reading them from the intent extras.
 */
package com.jalvitra.welreno.mine;

import com.jalvitra.welreno.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welreno.ydlcommon.base.BaseActivity;
import com.welreno.ydlcommon.view.JumpTextView;

public class RechargeResultActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public int layoutResId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    public void initDataAndEvent() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,441,
                new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,441,
                    new Class[0], void.class);
        }else {
            JumpTextView jtv_money = findViewById(R.id.jtv_money);
            JumpTextView jtv_id = findViewById(R.id.jtv_id);
            // Both values are strings under the keys "money" and "rechargeId", which must stay in
            // step with what RechargeActivity puts in.
            String money = getIntent().getStringExtra("money");
            String rechargeId = getIntent().getStringExtra("rechargeId");
            jtv_money.setRightText(money);
            jtv_id.setRightText(rechargeId);
        }
    }
}
