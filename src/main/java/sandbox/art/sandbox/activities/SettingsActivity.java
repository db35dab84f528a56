/*
 * Builds and runs the settings screen: a RecyclerView list of setting cells whose taps and toggles
 * come back through the listener callbacks and are dispatched by integer action keys. onCreate
 * measures the label column width, then loads the account asynchronously through AccountStore,
 * with SettingsAccountCallback as the callback. After login, a username change or a family change,
 * refreshSettingsItems rewrites the affected cells in place. The login screen is a fragment laid
 * over the list, and onBackPressed slides it away. Several flows hand off to confirmation dialogs,
 * other activities or the sync progress dialog, and pick up again in onActivityResult or in the
 * listener classes.
 */
package sandbox.art.sandbox.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.uber.autodispose.CompletableSubscribeProxy;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.board.preview.SettingsAdapter;
import app.ui.common.MemberActionListener;
import app.settings.items.FamilyMemberItem;
import app.settings.items.FamilyTitleItem;
import app.settings.items.FooterItem;
import app.settings.items.HostFamilyItem;
import app.settings.items.ListItem;
import app.settings.items.SettingItem;
import app.settings.items.SubActionItem;
import app.settings.items.TitleItem;
import app.api.client.ApiClient;
import app.core.AppController;
import app.ui.DrawUtils;
import app.board.AccountOperations;
import app.board.AppSettings;
import app.boards.AccountStore;
import app.boards.DeviceStateManager;
import app.boards.IoSchedulerTransformer;
import app.boards.NoopAccountCallback;
import app.storage.JsonFileStore;
import app.listeners.AliasNameClickListener;
import app.listeners.BaseActivity;
import app.listeners.ButtonEnablingTextWatcher;
import app.listeners.CancelDialogListener;
import app.listeners.CheckedItemDialogListener;
import app.listeners.ClearWindowFlagCancelListener;
import app.listeners.ContentImportClickListener;
import app.listeners.DeleteAccountClickListener;
import app.listeners.DialogDismissListener;
import app.listeners.DialogFocusListener;
import app.listeners.DismissClickListener;
import app.listeners.DeleteAccountCancelListener;
import app.listeners.DoubleTapModeListener;
import app.listeners.ErrorToastRunnable;
import app.listeners.LoginEventRunnable;
import app.listeners.LogoutDialogClickListener;
import app.listeners.MemberRemoveClickListener;
import app.listeners.NoOpDialogListener;
import app.listeners.NoopDialogClickListener;
import app.listeners.PopupDoneRunnable;
import app.listeners.SettingsAccountCallback;
import app.listeners.SettingsCallbackHolder;
import app.listeners.SettingsConfirmClickListener;
import app.listeners.SettingsDeleteAccountListener;
import app.listeners.SyncDialogClickListener;
import app.ui.dialogs.SingleChoiceDialog;
import app.ui.dialogs.UsernameDialog;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;
import sandbox.art.sandbox.activities.fragments.authentication.EditAccountFragment;
import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.api.exceptions.SandboxApiNoInternetException;
import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.device_content_sync.ContentImporter;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

/**
 * Each action key is shared between the cells and the handlers: 8 and 9 for the email cell, 4 for
 * username, 5 for double tap, 3 for adding a member, 2 for leaving a family and 12 for deleting
 * the account. A new cell needs a matching case in onMemberActionSelected or
 * onMemberCheckedChanged.
 */
public class SettingsActivity extends BaseActivity
        implements MemberActionListener, LoginFragment.LoginListener, EditAccountFragment.EditAccountListener,
                   ChangePasswordFragment.ChangePasswordListener
{
    /**
     * Passed as the flags argument of Base64.encodeToString when the contact email is built.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int REQUEST_CODE = 1;
    /**
     * The settings list view. It is looked up by id in onCreate, while fragmentLayout is bound by
     * ButterKnife.
     */
    public RecyclerView itemsList;
    public SettingsAdapter adapter;
    /**
     * Shown by the double-tap dialog in action 5. If it is still null, that action does nothing.
     */
    public ListItem doubleTapModel;
    /**
     * Non-null only while the login fragment's slide-down animation runs. onBackPressed uses this
     * to ignore further back presses until the animation ends.
     */
    public Animation fragmentAnimation;
    public SoftInputAssist softInputAssist;
    /**
     * Common pixel width for the label column of the email and username cells, so their values
     * line up. It is computed once in onCreate.
     */
    public int labelWidth;
    /**
     * The account that the username, email, family and GDPR logic reads. onLoginSuccess replaces
     * it. Any handler that dereferences it needs it set first.
     */
    public Account account;
    public io.reactivex.disposables.Disposable loginDisposable;
    public io.reactivex.disposables.Disposable logoutDisposable;
    /**
     * Handler for delayed UI work such as the password-changed popup. onStop clears everything
     * pending on it.
     */
    public Handler handler;
    public AccountOperations itemsPresenter;
    public AppSettings accountPresenter;
    public AccountStore familyRepository;
    public ProgressDialog progressDialog;
    public io.reactivex.disposables.Disposable importDisposable;
    public io.reactivex.disposables.Disposable syncDisposable;
    public ContentImporter contentImporter;
    public ContentExporter contentExporter;
    /**
     * Lazily supplies the restricted API client. It is created once per activity in onCreate.
     */
    public Single<SandboxRestrictedAPI> apiProvider;
    public DeviceStateManager featureFlags;
    /**
     * The cell that started a QR scan, kept so the result flow can refer back to it after
     * QRCodeScannerActivity returns.
     */
    public SettingsAdapter.BaseSettingViewHolder pendingCell;

    @BindView(R.id.fragment_layout) public FrameLayout fragmentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Bound against the decor view after setContentView, so fragmentLayout resolves from the
        // inflated layout.
        ButterKnife.bind(this, getWindow().getDecorView());

        // This store is kept in a field for the presenter and the username dialog. A separate
        // store created below does the initial account load.
        familyRepository = new AccountStore(this);

        itemsPresenter = new AccountOperations(this, familyRepository);
        accountPresenter = new AppSettings(this);
        featureFlags = AppUtils.getDeviceStateManager(getApplicationContext());

        handler = new Handler();

        apiProvider = ApiClient.getInstance(AppController.getContext()).createRestrictedSingle();

        // Label width is the wider of the two labels measured at size 20, plus a 12dp gap. For
        // example, if the username label measures 150 px, the email label 110 px, and 12dp is 36
        // px on a 3x screen, then labelWidth is 150 + 36 = 186.
        final int SEPARATOR_WIDTH = (int) AppUtils.dpToPx(12.0F);
        Rect username_textBounds_rect = DrawUtils.measureTextBounds(getString(R.string.settings_main_title_username),
                                                                    20);
        Rect email_textBounds_rect = DrawUtils.measureTextBounds(getString(R.string.settings_head_email), 20);

        labelWidth = Math.max(username_textBounds_rect.width(), email_textBounds_rect.width()) + SEPARATOR_WIDTH;

        itemsList = (RecyclerView) findViewById(R.id.settings_items_lis);

        SettingsCallbackHolder listener = new SettingsCallbackHolder(this);
        ArrayList<SettingItem> editItems = new ArrayList<>();

        // The callback gets an empty item list and the callback holder. The list is filled once
        // the account arrives, not here.
        SettingsAccountCallback callback = new SettingsAccountCallback(this, editItems, listener);
        AccountStore store = new AccountStore(this);

        store.getAccountOrFetch(callback);

        hideSystemUi();
        // Registered as a lifecycle observer so it follows the activity's lifecycle events without
        // explicit calls.
        softInputAssist = new SoftInputAssist(this);
        getLifecycle().addObserver(softInputAssist);
    }

    @Override
    public void onDestroy()
    {
        // Stops the importer's executor if it is still running, so no import task outlives the
        // screen. It then drops the reference.
        if (contentImporter != null)
        {
            ExecutorService executor = contentImporter.executor;
            if (executor != null && !executor.isShutdown())
            {
                contentImporter.executor.shutdown();
            }
            contentImporter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Context appContext = getApplicationContext();
        if (appContext != null)
        {
            // Starts another account fetch whose result is thrown away by the no-op callback.
            AccountStore accountStore = new AccountStore(appContext);
            accountStore.getAccountOrFetch(NoopAccountCallback.instance);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public void onStop()
    {
        // A null token removes every pending callback and message, including a queued
        // PopupDoneRunnable from onPasswordChanged. That way none of them runs after the activity
        // stops.
        handler.removeCallbacksAndMessages(null);

        super.onStop();
    }

    @Override
    public void hideSystemUi()
    {
        getWindow().getDecorView().setSystemUiVisibility(3332);
        getWindow().setFlags(1024, 1024);
    }

    /**
     * A null or empty email gives a "create account" cell with key 8, which opens the login
     * fragment. Otherwise the cell shows the email with key 9, which opens the edit-account
     * dialog.
     */
    public final SettingsActionCellModel createEmailCell(String email)
    {
        String label = getString(R.string.settings_head_email);
        String title;
        int actionId;

        if (TextUtils.isEmpty(email))
        {
            title = getString(R.string.settings_create_account);
            actionId = 8;
        } else
        {
            title = email;
            actionId = 9;
        }

        return new SubActionItem(SettingsActionCellModel.SettingsActionCellModelType.NORMAL, label, title, labelWidth,
                                 actionId);
    }

    /**
     * Always key 4 with the DIALOG type, so a tap opens UsernameDialog. Width follows labelWidth
     * to match the email cell.
     */
    public final SettingsActionCellModel createUsernameCell(String username)
    {
        String label = getString(R.string.settings_main_title_username);

        return new SubActionItem(SettingsActionCellModel.SettingsActionCellModelType.DIALOG, label, username,
                                 labelWidth, 4);
    }

    @Override
    public void onLoginSuccess(Account account)
    {
        this.account = account;
        refreshSettingsItems();
        onBackPressed();

        // Clearing the cache touches files, so it runs as a Completable composed with
        // IoSchedulerTransformer. It is disposed automatically at ON_DESTROY. On completion
        // LoginEventRunnable runs for the account, and errors go to Timber.
        io.reactivex.functions.Action clearCacheAction = this::clearLocalCache;
        io.reactivex.Completable clearCacheCompletable = Completable.fromAction(clearCacheAction).compose(IoSchedulerTransformer.INSTANCE);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        Lifecycle.Event untilEvent = event;
        ((CompletableSubscribeProxy) clearCacheCompletable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                .subscribe(new LoginEventRunnable(account), timber.log.Timber::e);
    }

    @Override
    public void onMemberActionSelected(
            final int position, Integer actionIdentifier, final View view,
            final SettingsAdapter.BaseSettingViewHolder cell)
    {
        // Dispatches on the cell's action key. Keys not listed fall to default and are ignored.
        switch (actionIdentifier)
        {
            /*
             * Contact us
             */
            case 1:
            {
                /*
                 * Add the account bearer token, base64-encoded, to the email
                 */
                byte[] mailData;
                try
                {
                    // Any failure while reading or encoding the bearer shows a toast and leaves
                    // the switch. No email is sent then.
                    mailData = account.getBearer().getBytes("UTF-8");
                } catch (Exception e)
                {
                    runOnUiThread(new ErrorToastRunnable(SettingsActivity.this, "Cannot send email"));

                    break;
                }
                String userId = Base64.encodeToString(mailData, DEFAULT_MODE);
                // For example, manufacturer "Acme", model "X1" and SDK 30 give "Acme X1 30".
                String device = getDeviceName() + " " + Integer.toString(Build.VERSION.SDK_INT);

                /*
                 * Send email with predefined text and mailto address
                 */
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.support_email) });
                // The placeholder string receives three values in order: the encoded user id, the
                // number 175 as text and the device string.
                sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.contact_us_mail_placeholder),
                                                                     userId,
                                                                     Integer.toString(175),
                                                                     device));
                // Replaces the "text/plain" type set above. Only the last setType call takes
                // effect on the intent.
                sendIntent.setType("message/rfc822");
                try
                {
                    // The chooser lets the user pick a mail app. If no activity can handle it, the
                    // catch below shows the same toast as an encoding failure.
                    startActivity(Intent.createChooser(sendIntent, "Send email using..."));
                } catch (ActivityNotFoundException ex)
                {
                    runOnUiThread(new ErrorToastRunnable(SettingsActivity.this, "Cannot send email"));
                }

                break;
            }
            /*
             * Open Privacy Policy
             */
            case 6:
                WebViewActivity.open(SettingsActivity.this, "https://app.example/privacy.html");
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            /*
             * Set username
             */
            case 4:
                /*
                 * Keep the former username to restore it on error
                 */
                final String formerUserName = account.getUsername();

                UsernameDialog dialog = new UsernameDialog(this, familyRepository, account, new UsernameDialog.UsernameDialogCallbacks()
                {
                    @Override
                    public void onSubmit()
                    {
                        // Updates the cell right away with the value the dialog put into the
                        // account, before the request completes.
                        adapter.replaceItem(position, createUsernameCell(account.getUsername()));
                    }

                    @Override
                    public void onSuccess()
                    {
                    }

                    @Override
                    public void onError()
                    {
                        /*
                         * Restore the former username
                         */
                        account.setUsername(formerUserName);
                        /*
                         * Update username at settings line value
                         */
                        adapter.replaceItem(position, createUsernameCell(account.getUsername()));

                        showMessage(getResources().getString(R.string.default_error_text));
                    }
                });
                dialog.show();

                break;
            /*
             * Scan a family member QR code
             */
            case 3:
            {
                // Saved for the scanner result. Request code 1 must match the check in
                // onActivityResult.
                pendingCell = cell;
                Intent i = new Intent(this, QRCodeScannerActivity.class);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

                break;
            }
            case 5:
                // The model is not created here. If nothing has assigned it, the tap is ignored.
                if (doubleTapModel != null)
                {
                    SingleChoiceDialog dialog1 = new SingleChoiceDialog(SettingsActivity.this, doubleTapModel);
                    // The listener receives the cell position, so the chosen mode can update that
                    // row.
                    dialog1.listener = new DoubleTapModeListener(SettingsActivity.this, position);
                    dialog1.show();
                }

                break;
            /*
             * Open appearance screen
             */
            case 11:
                startActivity(new Intent(SettingsActivity.this, AppearanceActivity.class));
                overridePendingTransition(R.anim.activity_appearance_left, R.anim.activity_fake_fade_out);
                break;
            /*
             * Show Login window placed at Fragment on top of our screen
             */
            case 8:
                LoginFragment loginFragment = new LoginFragment();

                androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Only the enter animation is set. The exit is done by hand in onBackPressed,
                // since the other three animation slots are 0.
                fragmentTransaction.setCustomAnimations(R.anim.hint_slide_y_up, 0, 0, 0);

                // Back stack entry plus the "LOGIN" tag let onBackPressed detect the fragment and
                // pop it after the slide-down.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.fragment_layout, loginFragment, "LOGIN");
                fragmentTransaction.commit();

                break;
            /*
             * Show edit account window placed at Fragment on top of our screen
             */
            case 9:
                EditAccountFragment editAccountFragment = new EditAccountFragment();
                editAccountFragment.show(getSupportFragmentManager(), "edit_account");

                break;
            /*
             * Show device sync options
             */
            case 7:
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                dialogBuilder.setTitle(R.string.sync_options_title);
                dialogBuilder.setNegativeButton(R.string.sync_options_negative_button, DismissClickListener.INSTANCE);

                // Option order matters: SyncDialogClickListener receives the clicked index, so 0
                // is export and 1 is import.
                String[] syncOptions = new String[] { getString(R.string.sync_options_export),
                                                      getString(R.string.sync_options_import) };
                SyncDialogClickListener listener = new SyncDialogClickListener(this);

                dialogBuilder.setItems(syncOptions, listener);

                dialogBuilder.create().show();

                break;
            }
            case 2:
            {
                showLeaveFamilyAlert(position, cell);

                break;
            }
            case 12:
            {
                AlertDialog.Builder dialogBuilder_delete = new AlertDialog.Builder(this);
                dialogBuilder_delete.setTitle(R.string.confirmation_dialog_text);
                dialogBuilder_delete.setPositiveButton(R.string.settings_delete_account_alert_positive_button, new SettingsDeleteAccountListener(this));
                dialogBuilder_delete.setNegativeButton(R.string.confirmation_dialog_negative, DeleteAccountCancelListener.instance);

                AlertDialog dialog_gdpr = dialogBuilder_delete.create();
                dialog_gdpr.show();

                // Dialog buttons exist only once the dialog is shown, so the recolor comes after
                // show() and guards against null.
                Button btn = dialog_gdpr.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btn != null)
                {
                    btn.setTextColor(ContextCompat.getColorStateList(this, R.color.button_alert_warning));
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * buildAlertDialog puts the confirm listener on the negative button labelled "leave" and the
     * no-op listener on the positive button labelled "cancel".
     */
    public final void showLeaveFamilyAlert(final int position, final SettingsAdapter.BaseSettingViewHolder cell)
    {
        buildAlertDialog(getResources().getString(R.string.family_access_leave_alert_title),
                         getResources().getString(R.string.family_access_leave_alert_message),
                         getResources().getString(R.string.family_access_leave_alert_action_cancel),
                         getResources().getString(R.string.family_access_leave_alert_action_leave),
                         new SettingsConfirmClickListener(this, cell, position),
                         NoopDialogClickListener.instance
                        ).show();
    }

    /**
     * Avoids repeating the brand when the model already starts with it. For example, "Acme" with
     * "Acme X1" gives "Acme X1", and "Acme" with "X1" gives "Acme X1". The check is
     * case-sensitive.
     */
    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer))
        {
            return model;
        } else
        {
            return manufacturer + " " + model;
        }
    }

    public final void refreshSettingsItems()
    {
        // An empty adapter means the initial items have not been built yet, so there is nothing to
        // patch.
        if (adapter.getItemCount() == 0)
        {
            return;
        }

        int index;

        /*
         * Remove sign in link and show email
         */
        index = adapter.indexOfKey(8);
        if (index != -1)
        {
            adapter.replaceItem(index, createEmailCell(account.getEmail()));
        }

        /*
         * Refresh the email line
         */
        index = adapter.indexOfKey(9);
        if (index != -1)
        {
            adapter.replaceItem(index, createEmailCell(account.getEmail()));
        }

        /*
         * Refresh username for Basic settings block
         */
        index = adapter.indexOfKey(4);
        if (index != -1)
        {
            adapter.replaceItem(index, createUsernameCell(account.getUsername()));
        }

        // Section starts are found by their title text, so these strings must match the headers
        // used when the list was built.
        int familySectionIndex = adapter.indexOfTitle(getResources().getString(R.string.settings_family_access_member_header));
        int basicSectionIndex = adapter.indexOfTitle(getResources().getString(R.string.settings_title_basic));

        /*
         * If family section start index is smaller then basic section start index(means that family section is tne
         * before basic) then we need to delete current family members from configuration and insert items taking into account changes
         */
        if (familySectionIndex != -1 && basicSectionIndex != -1 && familySectionIndex < basicSectionIndex)
        {
            /*
             * Delete items
             */
            for (int i = basicSectionIndex - 1; i >= familySectionIndex; i--)
            {
                adapter.removeItem(i);
            }

            /*
             * Add new items and notify the adapter about the inserted range
             */
            List<SettingItem> familyItems = buildFamilyItems();
            // Inserts straight into the backing list and then notifies the range, so RecyclerView
            // animates just the new rows.
            adapter.items.addAll(familySectionIndex, familyItems);
            adapter.notifyItemRangeInserted(familySectionIndex, familyItems.size());
        }

        if (featureFlags.isGdprEnabled())
        {
            /* If user is not anonymous, show destructive user data clear button in settings  */
            if (account.isLoggedIn())
            {
                // Added only once. The key 12 lookup stops a second separator and delete button on
                // later refreshes.
                if (adapter.indexOfKey(12) == -1)
                {
                    List<SettingItem> contactItems = new ArrayList<>();
                    contactItems.add(new TitleItem("")); //Separator

                    SettingsActionCellModel clearAccountCell = new SettingsActionCellModel(SettingsActionCellModel.SettingsActionCellModelType.DESTRUCTIVE,
                                                                                           getString(R.string.settings_delete_account_title),
                                                                                           12);
                    contactItems.add(clearAccountCell);

                    /*
                     * Append items and notify the adapter about the inserted range
                     */
                    int itemCount = adapter.getItemCount();
                    adapter.items.addAll(contactItems);
                    adapter.notifyItemRangeInserted(itemCount, contactItems.size());
                }
            }
            /* If user is anonymous, remove destructive user data clear button in settings  */
            if (!account.isLoggedIn())
            {
                int deleteGdprItemPos = adapter.indexOfKey(12);
                if (deleteGdprItemPos != -1)
                {
                    // Removes the button first and then the separator before it. Going in this
                    // order keeps deleteGdprItemPos - 1 pointing at the separator. For example,
                    // with the button at 20 it removes 20, then 19.
                    adapter.removeItem(deleteGdprItemPos);
                    adapter.removeItem(deleteGdprItemPos - 1);
                }
            }
        }
    }

    public final void showError(Throwable throwable)
    {
        @StringRes int resId;
        // The no-internet type is tested first, so it wins over the IOException branch for any
        // throwable matching both. Everything else gets the generic text.
        if (throwable instanceof SandboxApiNoInternetException)
        {
            resId = R.string.default_error_no_internet;
        } else if (throwable instanceof IOException)
        {
            resId = R.string.sync_storage_error_message;
        } else
        {
            resId = R.string.default_error_text;
        }

        showMessage(getString(resId));
    }

    @Override
    public void onLoginCancelled()
    {
        // Cancelling login goes through the same slide-down path as the back button.
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        boolean areDetailsShown = getSupportFragmentManager().findFragmentByTag("LOGIN") != null;
        // With the login fragment up and no animation running, it starts the slide-down. With the
        // fragment up and an animation already running, neither branch runs, so repeated presses
        // are dropped.
        if (areDetailsShown && fragmentAnimation == null)
        {
            /*
             * Slide the login fragment down before removing it
             */
            fragmentAnimation = AnimationUtils.loadAnimation(this, R.anim.hint_slide_y_down);

            fragmentAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The fragment is popped only after it has slid out. Clearing the field then
                    // re-arms the back handling.
                    getSupportFragmentManager().popBackStack();
                    fragmentAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });

            /*
             * Start animation on the fragment container
             */
            fragmentLayout.clearAnimation();
            fragmentLayout.setAnimation(fragmentAnimation);

            /*
             * Run animation itself
             */
            fragmentAnimation.start();
        } else if (!areDetailsShown)
        {
            // With no login fragment, the back press is a normal activity back with a fade-out
            // exit.
            super.onBackPressed();
            overridePendingTransition(0, R.anim.activity_fade_out);
        }
    }

    @Override
    public void onMemberButtonClicked(final int position, final Account.FamilyMember member, final ImageButton button, final SettingsAdapter.BaseSettingViewHolder cell)
    {
        // A null cancel listener means the "cancel" button just closes the dialog. Removal happens
        // only through MemberRemoveClickListener on the negative "remove" button.
        buildAlertDialog(getResources().getString(R.string.family_access_remove_alert_title),
                         getResources().getString(R.string.family_access_remove_alert_message),
                         getResources().getString(R.string.family_access_remove_alert_action_cancel),
                         getResources().getString(R.string.family_access_remove_alert_action_remove),
                         new MemberRemoveClickListener(this, button, cell, member, position),
                         null
                        ).show();
    }

    @Override
    public void onMemberCheckedChanged(final int position, boolean isChecked, Integer actionIdentifier)
    {
        // Toggle keys: 10 is analytics consent, and 13 to 15 are editor preferences. Other keys
        // are ignored.
        switch (actionIdentifier)
        {
            case 10:
            {
                // Turning consent off needs confirmation, and the dialog cannot be cancelled, so
                // the user must pick a button. The negative listener gets the position, so that
                // row can be updated. Turning it on takes effect at once.
                if (!isChecked)
                {
                    AlertDialog.Builder dialogBuilder_delete = new AlertDialog.Builder(this);
                    dialogBuilder_delete.setCancelable(false);
                    dialogBuilder_delete.setTitle(R.string.settings_gdpr_alert_title);
                    dialogBuilder_delete.setMessage(R.string.settings_gdpr_alert_text);
                    dialogBuilder_delete.setPositiveButton(R.string.settings_gdpr_alert_positive_button, new DeleteAccountClickListener(this, position));
                    dialogBuilder_delete.setNegativeButton(R.string.settings_gdpr_alert_negative_button, new CheckedItemDialogListener(this, position));

                    dialogBuilder_delete.show();
                } else
                {
                    accountPresenter.setGdprAnalyticsEnabled(true);
                }
                break;
            }
            case 13:
            {
                // apply() writes the preference asynchronously and returns without waiting.
                accountPresenter.preferences.edit().putBoolean("active_square", isChecked).apply();
                break;
            }
            case 14:
            {
                accountPresenter.preferences.edit().putBoolean("magnifier_enabled", isChecked).apply();
                break;
            }
            case 15:
            {
                accountPresenter.preferences.edit().putBoolean("auto_switch_color", isChecked).apply();
                break;
            }
        }
    }

    /**
     * The cancel text and listener go on the positive button, and the action text and listener go
     * on the negative button. Callers pass listeners in that order.
     */
    public final AlertDialog buildAlertDialog(String title, String message, String cancelText, String actionText, DialogInterface.OnClickListener dismissListener, DialogInterface.OnClickListener cancelListener)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(cancelText, cancelListener);
        dialogBuilder.setNegativeButton(actionText, dismissListener);

        return dialogBuilder.create();
    }

    /**
     * Option order sets each option's index: 0 disabled, 1 and 2 the two pixel modes. The stored
     * double-tap mode is used as the selected index, and the model carries key 5.
     */
    public final ListItem buildDoubleTapModel()
    {
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.dialog_double_tap_disabled));
        options.add(getString(R.string.dialog_double_tap_4_pixels));
        options.add(getString(R.string.dialog_double_tap_8_pixels));

        return new ListItem(getString(R.string.settings_title_double_tap), options, accountPresenter.getDoubleTapMode(), 5);
    }

    public final List<SettingItem> buildFamilyItems()
    {
        List<SettingItem> items = new ArrayList<>();
        Resources resources = getResources();
        String moreActionText = resources.getString(R.string.settings_family_access_footer_more_action);

        // Only one branch applies, checked in order: no active subscription, then family member,
        // then host. If the subscription is active but the account is neither member nor host, the
        // list is empty and the section disappears.
        if (!account.isSubscriptionActive())
        {
            items.add(new TitleItem(resources.getString(R.string.settings_family_access_member_header)));

            // Without a subscription the section lists just this device, built from the account id
            // and getDeviceName.
            Account.FamilyMember currentDeviceFamilyMember = new Account.FamilyMember(account.getId(), getDeviceName());
            items.add(new FamilyMemberItem(currentDeviceFamilyMember));

            String unrestrictedFooterTitle = String.format(resources.getString(R.string.settings_family_access_member_footer),
                                                           moreActionText);
            // Every footer carries key 0 and puts the "more" action text into its format string.
            items.add(new FooterItem(unrestrictedFooterTitle,
                                     resources.getString(R.string.settings_family_access_footer_more_action),
                                     0));
        } else if (account.isFamilyMember())
        {
            items.add(new TitleItem(resources.getString(R.string.settings_family_access_member_header)));
            items.add(new SettingsActionCellModel(SettingsActionCellModel.SettingsActionCellModelType.DESTRUCTIVE,
                                                  resources.getString(R.string.family_access_member_leave_action_title),
                                                  2));

            String unrestrictedFooterTitle = String.format(resources.getString(R.string.settings_family_access_active_member_footer),
                                                           moreActionText);
            items.add(new FooterItem(unrestrictedFooterTitle,
                                     resources.getString(R.string.settings_family_access_footer_more_action),
                                     0));
        } else if (account.isFamilyHost())
        {
            items.addAll(getFamilyItems(account));

            String unrestrictedFooterTitle = String.format(resources.getString(R.string.settings_family_access_host_footer),
                                                           moreActionText);
            items.add(new FooterItem(unrestrictedFooterTitle,
                                     resources.getString(R.string.settings_family_access_footer_more_action),
                                     0));
        }

        return items;
    }

    /**
     * The limit is 5 members. The title shows the current count against 5, and the "add member"
     * action (key 3) appears only while there are fewer than 5.
     */
    private List<SettingItem> getFamilyItems(Account account)
    {
        Resources resources = getResources();
        List<SettingItem> familyItems = new ArrayList<>();

        // A null or empty family is treated as zero members, so the title shows 0 and only the add
        // action follows.
        if (account.getFamily() == null || account.getFamily().size() <= 0)
        {
            /*
             * Add info with allowed family members count
             */
            familyItems.add(new FamilyTitleItem(resources.getString(R.string.settings_family_access_member_header),
                                                0,
                                                5));

            /*
             * Add member action
             */
            familyItems.add(new SettingsActionCellModel(SettingsActionCellModel.SettingsActionCellModelType.NORMAL,
                                                        resources.getString(R.string.family_access_action_add_member),
                                                        3));

            return familyItems;
        }

        /*
         * Add info with allowed family members count
         */
        familyItems.add(new FamilyTitleItem(resources.getString(R.string.settings_family_access_member_header),
                                            account.getFamily().size(),
                                            5));

        /*
         * Add members
         */
        for (Account.FamilyMember member : account.getFamily())
        {
            familyItems.add(new HostFamilyItem(member));
        }

        // For example, 4 members give a title, 4 member rows and the add action. 5 members give no
        // add action.
        if (account.getFamily().size() < 5)
        {
            /*
             * Add member action
             */
            familyItems.add(new SettingsActionCellModel(SettingsActionCellModel.SettingsActionCellModelType.NORMAL,
                                                        resources.getString(R.string.family_access_action_add_member),
                                                        3));
        }

        return familyItems;

    }

    /**
     * Runs off the main thread after login (see onLoginSuccess), so it must not touch views.
     */
    public final void clearLocalCache()
    {
        Context context = getApplicationContext();
        BoardsRepository boardsStore = AppUtils.getBoardsRepository(context);

        /*
         * Delete the cache file under the storage write lock
         */
        JsonFileStore cacheStore = boardsStore.cacheStore;
        // Holds the store's write lock while deleting, so no other holder of that lock reads or
        // writes the file at the same time. The finally block releases it even if delete throws.
        cacheStore.lock.writeLock().lock();
        try
        {
            File file = new File(cacheStore.dir, cacheStore.fileName);
            if (file.exists())
            {
                file.delete();
            }
        } finally
        {
            cacheStore.lock.writeLock().unlock();
        }
        // The in-memory copy is cleared after the file, outside the lock.
        boardsStore.memoryCache.clear();
    }

    @Override
    public void onChangePassword()
    {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.show(getFragmentManager(), "change_password");
    }

    @Override
    public void onPasswordChanged()
    {
        Runnable refresher = new PopupDoneRunnable(this);

        // The 400 ms delay gives the password dialog time to close before the popup. onStop
        // cancels it if the activity stops first.
        handler.postDelayed(refresher, 400L);
    }

    @Override
    public void onLogout()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.dialog_confirmation_logout_message));
        // Logout itself is left to LogoutDialogClickListener. The negative button only dismisses.
        dialogBuilder.setPositiveButton(R.string.dialog_confirmation_logout_positive_button, new LogoutDialogClickListener(this));
        dialogBuilder.setNegativeButton(R.string.dialog_confirmation_logout_negative_button, DialogDismissListener.instance);
        dialogBuilder.show();
    }

    public final void showSyncProgress(DialogInterface.OnClickListener listener)
    {
        // Keeps the screen on while syncing. ClearWindowFlagCancelListener is set as the cancel
        // listener below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressDialog = new ProgressDialog(this);
        // Neither back nor an outside touch closes the dialog. The only exit is the negative
        // button, which runs the caller's listener.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.sync_progress_title));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(new ClearWindowFlagCancelListener(this));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.sync_progress_negative_button), listener);
        progressDialog.show();
    }

    public final void setProgressMessage(String message)
    {
        // Does nothing when no progress dialog has been created yet.
        if (progressDialog != null)
        {
            progressDialog.setMessage(message);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the QR scan started by action 3. A result other than OK is ignored.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                // A "member" extra is checked before "TRANSFER_ID", so if both are present the
                // member flow wins.
                if (data.hasExtra("member"))
                {
                    String memberString = data.getStringExtra("member");
                    Account.FamilyMember member = Account.FamilyMember.memberFromString(memberString);
                    // A string that does not parse into a member is ignored without a message.
                    if (member != null)
                    {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        String message = getResources().getString(R.string.settings_family_access_accept_alert_message);
                        dialogBuilder.setTitle(message);

                        EditText aliasName = new EditText(this);
                        aliasName.setInputType(InputType.TYPE_CLASS_TEXT);
                        if (member.getAccountAliasName() != null)
                        {
                            aliasName.setText(member.getAccountAliasName());
                            // Selects the whole alias so typing replaces it. An empty alias gets
                            // no selection.
                            if (member.getAccountAliasName().length() > 0)
                            {
                                aliasName.setSelection(0, member.getAccountAliasName().length());
                            }
                        }

                        dialogBuilder.setView(aliasName);
                        String action = getResources().getString(R.string.settings_family_access_accept_alert_action_add);
                        DialogInterface.OnClickListener dismissListener = new AliasNameClickListener(this, aliasName, member);
                        dialogBuilder.setPositiveButton(action, dismissListener);

                        String cancelText = getResources().getString(R.string.settings_family_access_accept_alert_action_cancel);
                        CancelDialogListener cancelDialogListener = CancelDialogListener.INSTANCE;
                        dialogBuilder.setNegativeButton(cancelText, cancelDialogListener);

                        final AlertDialog alert = dialogBuilder.create();

                        alert.show();

                        // Both listeners are attached after show(), so they work with a dialog
                        // that is already visible.
                        aliasName.setOnFocusChangeListener(new DialogFocusListener(alert));
                        aliasName.addTextChangedListener(new ButtonEnablingTextWatcher(this, alert));

                    }
                } else if (data.hasExtra("TRANSFER_ID"))
                {
                    String transferId = data.getStringExtra("TRANSFER_ID");

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                    dialogBuilder.setTitle(R.string.sync_confirmation_title);
                    dialogBuilder.setMessage(R.string.sync_confirmation_message);
                    // The import starts only when the user confirms. The transfer id is handed to
                    // ContentImportClickListener.
                    dialogBuilder.setPositiveButton(R.string.sync_confirmation_positive_button, new ContentImportClickListener(this, transferId));
                    dialogBuilder.setNegativeButton(R.string.sync_confirmation_negative_button, NoOpDialogListener.INSTANCE);

                    dialogBuilder.show();
                }
            }
        }
    }

    @Override
    public void onMemberRemoved(int position)
    {
        // The integer picks which help page opens in WebViewActivity. 0 opens the family FAQ and 1
        // opens a store support page. Other values do nothing.
        switch (position)
        {
            /*
             * Show family access FAQ
             */
            case 0:
            {
                Intent intent_family_faq = new Intent(this, WebViewActivity.class);
                // WebViewActivity reads the page address from the "url_for_open" extra.
                intent_family_faq.putExtra("url_for_open", "https://app.example/family.html");
                startActivity(intent_family_faq);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            }
            /*
             * Show Google Play support
             */
            case 1:
            {
                Intent intent_google_play = new Intent(this, WebViewActivity.class);
                intent_google_play.putExtra("url_for_open", "https://support.google.com/googleplay/answer/7018481");
                startActivity(intent_google_play);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            }
            default:
                break;
        }
    }

    public interface SettingsActionListener
    {

    }
}
