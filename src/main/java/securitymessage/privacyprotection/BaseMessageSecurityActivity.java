package securitymessage.privacyprotection;

import unnamed.BaseActivity;

/**
 * Base of the message security screens: a BaseActivity with an initView hook.
 */
public class BaseMessageSecurityActivity extends BaseActivity {

    public void initView() {
    }
}
