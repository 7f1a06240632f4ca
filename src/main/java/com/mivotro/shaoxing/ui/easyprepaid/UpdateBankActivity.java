package com.mivotro.shaoxing.ui.easyprepaid;

/**
 * 易 充 值 - 更 换 银 行 卡：以新卡号重新绑定（同绑定借记卡）
 */
public class UpdateBankActivity extends BankActivity {
}
