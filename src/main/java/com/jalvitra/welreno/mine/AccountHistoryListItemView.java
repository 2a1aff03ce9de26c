/*
 * Shows one row of the account history list in one of two roles: a balance header with a recharge
 * link, or a single fund record. The constructor inflates the layout and looks up every child
 * view, so setData or setHeadData only has to fill in text. Each of those calls shows its own
 * section and hides the other, so the same view can be reused for either role.
 */
package com.jalvitra.welreno.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitra.welreno.R;

public class AccountHistoryListItemView extends LinearLayout {
    TextView tv_type;
    TextView tv_date;
    TextView tv_money_change;
    RelativeLayout relDetail;
    RelativeLayout relHead;
    TextView tvBalance;
    TextView tvRecharge;
    Context mContext;


    public AccountHistoryListItemView(Context context) {
        super(context);
        // Kept so the recharge click can start an activity long after construction.
        mContext = context;
        inflate(context, R.layout.ui_account_history_list, this);
        tv_type = findViewById(R.id.tv_type);
        tv_date = findViewById(R.id.tv_date);
        tv_money_change = findViewById(R.id.tv_money_change);
        relHead = findViewById(R.id.rel_head);
        tvRecharge = findViewById(R.id.tv_recharge);
        tvBalance = findViewById(R.id.tv_balance);
        relDetail = findViewById(R.id.rl_detail_item);
    }

    /**
     * Fills the detail section straight from the record's type, create_time and deal_money fields,
     * with no formatting.
     */
    public void setData(FundData.Fund data) {
        relHead.setVisibility(GONE);
        relDetail.setVisibility(VISIBLE);
        tv_type.setText(data.type);
        tv_date.setText(data.create_time);
        tv_money_change.setText(data.deal_money);
    }

    public void setHeadData(String balance) {
        relHead.setVisibility(VISIBLE);
        relDetail.setVisibility(GONE);
        tvBalance.setText(balance);
        // Each call sets a new listener, replacing the one from any earlier call on this view.
        tvRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity( new Intent(mContext,RechargeActivity.class));
            }
        });
    }


}
