/*
 * Edits or creates a stored password entry made of title, account, password and note. initData
 * gets the DAO and reads an optional PasswordModel and id from the intent; when a model is
 * present, PasswordManager.loadPassword fills the fields. On save, the four field texts go to
 * PasswordManager.savePassword. Its callback builds a model from the returned list, updates the
 * existing row or saves a new one, returns the model as the result and finishes.
 */
package applock.features;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import applock.features.model.PasswordModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import securitylock.fingerlock.pref.Prefs;

import unnamed.PasswordManager;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import unnamed.DbHelper;
import unnamed.Dao;
import unnamed.PasswordManager.ResultCallback;
import androidx.core.text.HtmlCompat;

public class ChangePasswordSafeActivity extends BaseActivity {

    @BindView(R.id.iv_show_pass)
    public ImageView ivShowPass;

    @BindView(R.id.tv_password_title)
    public TextView tvPasswordTitle;

    @BindView(R.id.edt_title)
    public EditText edtTitle;

    @BindView(R.id.edt_hint_acc)
    public EditText edtHintAcc;

    @BindView(R.id.edt_hint_passw)
    public EditText edtHintPassw;

    @BindView(R.id.edt_note)
    public EditText edtNote;

    @BindView(R.id.tv_hint_acc)
    public TextView tvHintAcc;
    /**
     * DAO from DbHelper, assigned in initData and used only inside the save callback.
     */
    public Dao<PasswordModel> passwordRepository;
    /**
     * While true, the toggle applies PasswordTransformationMethod, so the password field is
     * masked; while false, the text shows in plain.
     */
    public boolean passwordVisible = true;

    /**
     * The model passed in by the caller; when null, the screen starts empty and save always
     * inserts.
     */
    public PasswordModel editedPassword;
    /**
     * -1 means no id was passed; an update needs both this id and editedPassword.
     */
    public int passwordId = -1;

    /**
     * The title field gets sentence capitalisation.
     */
    public final void initData(){
        edtTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        tvPasswordTitle.setText(HtmlCompat.fromHtml(getString(R.string.add_password_notifi), 0));

        passwordRepository = DbHelper.getInstance(this).getPasswordDao();

        // Any exception while reading the extras is logged, and whichever field was not yet read
        // keeps its default of null or -1.
        try {
            editedPassword = getIntent().getParcelableExtra("k_password_manager_activity");
            passwordId = getIntent().getIntExtra("k_password_manager_id", -1);
        } catch (Exception e){
            e.printStackTrace();
        }

        if(editedPassword == null)
            return;

        // The toolbar switches to the edit title only when the loaded title is non-empty. onError
        // does nothing, so on failure the fields stay empty.
        PasswordManager.getInstance()
                .loadPassword(new ResultCallback<PasswordModel>() {
                    @Override
                    public void onSuccess(PasswordModel model) {
                        if(!TextUtils.isEmpty(model.getTitle()))
                            toolbarTitle.setText(getString(R.string.toolbar_edit_title));
                        edtTitle.setText(model.getTitle());
                        edtHintAcc.setText(model.getAccount());
                        edtHintPassw.setText(model.getPassword());
                        edtNote.setText(model.getNode());
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                }, editedPassword);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initToolbar() {
        super.initToolbar();

        // Starts with the add title; initData replaces it when a loaded model has a title.
        toolbarTitle.setText(getString(R.string.toolbar_change_password_title_add));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passw_change;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindViews();
        super.onCreate(savedInstanceState);

        initData();
    }

    /**
     * Flips passwordVisible and updates both the icon and the password field's transformation to
     * match.
     */
    @OnClick(R.id.iv_show_pass)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_show_pass) {
            passwordVisible = !passwordVisible;
            ivShowPass.setImageResource(passwordVisible ? R.drawable.ic_pass_manager_show : R.drawable.ic_pass_manager_hide_pass);
            edtHintPassw.setTransformationMethod(passwordVisible ? new PasswordTransformationMethod() : null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_change_pass, menu);
        MenuItem item = menu.findItem(R.id.action_save);
        // Save is hidden while Prefs reports isHideSettingAction.
        item.setVisible(!Prefs.getInstance(this).isHideSettingAction());
        return true;
    }

    private void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Focuses the field at once and asks for the keyboard 400 ms later through the view's message
     * queue.
     */
    public final void focusField(EditText editText) {
        editText.requestFocus();
        editText.postDelayed(() -> showKeyboard(editText), 400L);
    }

    /**
     * Tapping any input row focuses that row's own field.
     */
    @OnClick({R.id.ll_input_title_hint, R.id.ll_input_account_hint, R.id.ll_input_password_hint, R.id.ll_input_note_hint})
    public void onLayoutFocus(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_input_account_hint:
                focusField(edtHintAcc);
                break;

            case R.id.ll_input_note_hint:
                focusField(edtNote);
                break;

            case R.id.ll_input_password_hint:
                focusField(edtHintPassw);
                break;

            case R.id.ll_input_title_hint:
                focusField(edtTitle);
                break;

            default:
                break;
        }
    }

    /**
     * An empty title shows a toast and falls through to super without saving. Otherwise it returns
     * false right away, and the outcome is handled in the asynchronous callback.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {

            final String passwordTitleContent = edtTitle.getText().toString();
            final String passwordAccountContent = edtHintAcc.getText().toString();
            final String passwordPasswordContent = edtHintPassw.getText().toString();
            final String passwordNodeContent = edtNote.getText().toString();

            if (TextUtils.isEmpty(passwordTitleContent)) {
                ToastUtil.showMessage(ChangePasswordSafeActivity.this, R.string.alert_empty_tilte);
                return super.onOptionsItemSelected(item);
            }

            PasswordManager.getInstance()
                    .savePassword(new ResultCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> info) {
                            PasswordModel model = new PasswordModel();

                            // The list must hold at least four entries, in the order the fields
                            // were passed: title, account, password, note. Fewer entries throw
                            // IndexOutOfBoundsException.
                            model.setTitle(info.get(0));
                            model.setAccount(info.get(1));
                            model.setPassword(info.get(2));
                            model.setNode(info.get(3));

                            if (passwordRepository != null) {
                                // Updates the existing row only when the caller supplied both a
                                // model and an id; otherwise it saves a new row.
                                if (editedPassword != null && passwordId != -1) {
                                    passwordRepository.update(passwordId, model);
                                } else {
                                    passwordRepository.save(model);
                                }
                            }

                            // The caller gets the newly built model back under the same key it
                            // used to pass one in.
                            Intent result = new Intent();
                            result.putExtra("k_password_manager_activity", model);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        }

                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                            Toast.makeText(ChangePasswordSafeActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }, passwordTitleContent, passwordAccountContent, passwordPasswordContent, passwordNodeContent);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
