/*
 * Runs one of twelve behaviours for MainActivity, chosen by the action number fixed at
 * construction, so one class serves many buttons; it reads and writes the activity's public fields
 * directly. Several actions open another activity with title and content extras taken from string
 * resources, while others dismiss the stored not-connected dialog, call finishAffinity, resize the
 * readings or build popups. Actions 1 and 2 are attached to the not-connected dialog's buttons by
 * MainActivityTask mode 0, which stores that dialog in notConnectedDialog first. Action 9 turns
 * the saved spreadsheet's path into a content URI by hand before asking another app to view it.
 */
package com.rennodex.probe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.widget.SmartDragLayout;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import paths.RootPathStrategy;
import popup.PopupOptions;
import prefs.PreferenceStore;
import checks.NullChecks;

/**
 * Click listeners for MainActivity.
 *
 * action 0: opens TextActivity
 * action 1: dismisses the not-connected dialog if connected, else opens BrokenActivity
 * action 2: dismisses the not-connected dialog
 * action 3: finishAffinity
 * action 4: cycles the font size
 * action 5: shows the input popup
 * action 6: opens SettingActivity
 * action 7: shows the language list
 * action 8: shows the user agreement
 * action 9: opens the saved Excel file
 * action 10: opens NormalActivity
 * other: shows the instruction book
 */
public final class MainActivityClickListener implements View.OnClickListener {

    /**
     * Activity whose fields and resources every action uses.
     */
    public final MainActivity activity;
    /**
     * Selects the branch in onClick; any value outside 0 to 10, negatives included, falls to the
     * instruction-book branch.
     */
    public final int action;

    public MainActivityClickListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // The target screen receives its text through the title and content extras; the
                // BrokenActivity and NormalActivity branches below use the same two keys.
                Intent intent = new Intent(activity, TextActivity.class);
                intent.putExtra("title", activity.getResources().getString(R.string.parameter_check));
                intent.putExtra("content", activity.getResources().getString(R.string.main_activity_tr5z_text));
                activity.startActivity(intent);
                break;
            }
            case 1: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // When connected, only dismiss() is called on the stored dialog. Otherwise
                // BrokenActivity opens with brokenText, and the dialog is left as is.
                if (activity.connected) {
                    BasePopupView basePopupView = activity.notConnectedDialog;
                    if (basePopupView != null) {
                        basePopupView.dismiss();
                    }
                } else {
                    Intent intent = new Intent(activity, BrokenActivity.class);
                    intent.putExtra("title", activity.getResources().getString(R.string.parameter_check));
                    // brokenText is read at click time, so whatever the activity last stored there
                    // is shown.
                    intent.putExtra("content", activity.brokenText);
                    activity.startActivity(intent);
                }
                break;
            }
            case 2: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // Unlike action 1, this dismisses whether or not the device is connected; with no
                // dialog stored it does nothing.
                BasePopupView basePopupView = activity.notConnectedDialog;
                if (basePopupView != null) {
                    basePopupView.dismiss();
                }
                break;
            }
            case 3: {
                NullChecks.checkParameterNotNull("this$0", activity);
                activity.finishAffinity();
                break;
            }
            case 4: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // The stored size persists between launches; 30 is used when nothing has been
                // saved yet.
                SharedPreferences preferences = PreferenceStore.get("").preferences;
                float currentSize = preferences.getFloat("fontSize", 30.0f);
                // Cycles 30, 34, 38, 42 and back to 30; any other stored value, such as 32, also
                // resets to 30. On a fresh install the first click stores 34.
                float newSize = currentSize == 30.0f ? 34.0f : currentSize == 34.0f ? 38.0f : currentSize == 38.0f ? 42.0f : 30.0f;
                TextView titleLabel = activity.titleLabel;
                NullChecks.checkNotNull(titleLabel);
                // The first argument is the size unit for TextView.setTextSize, the same for all
                // eight views, and each view must pass the non-null check before it is resized.
                titleLabel.setTextSize(1, newSize);
                TextView line1Text = activity.line1Text;
                NullChecks.checkNotNull(line1Text);
                line1Text.setTextSize(1, newSize);
                TextView line2Text = activity.line2Text;
                NullChecks.checkNotNull(line2Text);
                line2Text.setTextSize(1, newSize);
                TextView line3Text = activity.line3Text;
                NullChecks.checkNotNull(line3Text);
                line3Text.setTextSize(1, newSize);
                TextView line4Text = activity.line4Text;
                NullChecks.checkNotNull(line4Text);
                line4Text.setTextSize(1, newSize);
                TextView line5Text = activity.line5Text;
                NullChecks.checkNotNull(line5Text);
                line5Text.setTextSize(1, newSize);
                TextView line6Text = activity.line6Text;
                NullChecks.checkNotNull(line6Text);
                line6Text.setTextSize(1, newSize);
                TextView titleText = activity.titleText;
                NullChecks.checkNotNull(titleText);
                titleText.setTextSize(1, newSize);
                // The new size is saved only after all eight views are updated, so the next click
                // continues the cycle from it.
                PreferenceStore.get("").preferences.edit().putFloat("fontSize", newSize).apply();
                break;
            }
            case 5: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // Back press and outside touch both close this popup, and no shadow is drawn
                // behind it.
                PopupOptions popupInfo = new PopupOptions(0);
                popupInfo.dismissOnBackPressed = popupInfo.dismissOnTouchOutside = Boolean.TRUE;
                popupInfo.shadowBackground = false;
                String title = activity.getResources().getString(R.string.main_activity_text1);
                // Confirming hands the typed text to ActivityHolder, which stores it in summary
                // and sets isRunning on the activity.
                ActivityHolder listener = new ActivityHolder(activity);
                InputConfirmPopupView inputConfirmPopupView = new InputConfirmPopupView(activity);
                inputConfirmPopupView.bindLayoutId = 0;
                // The fields below are set after addInnerContent() and before show(). The options in popupInfo must be in
                // place before show().
                inputConfirmPopupView.addInnerContent();
                inputConfirmPopupView.title = title;
                inputConfirmPopupView.content = "";
                inputConfirmPopupView.hint = null;
                inputConfirmPopupView.cancelListener = null;
                inputConfirmPopupView.inputConfirmListener = listener;
                inputConfirmPopupView.popupInfo = popupInfo;
                inputConfirmPopupView.cancelText = activity.getResources().getString(R.string.cancel);
                inputConfirmPopupView.confirmText = activity.getResources().getString(R.string.confirm);
                inputConfirmPopupView.show();
                break;
            }
            case 6: {
                NullChecks.checkParameterNotNull("this$0", activity);
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            }
            case 7: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // The two entries are the list items, shown in this order.
                String[] languages = {"\u4e2d\u6587", "English"};
                PopupOptions listPopupInfo = new PopupOptions(0);
                listPopupInfo.dismissOnBackPressed = listPopupInfo.dismissOnTouchOutside = Boolean.TRUE;
                listPopupInfo.shadowBackground = false;
                String listTitle = activity.getString(R.string.main_activity_text6);
                ActivityHolder listListener = new ActivityHolder(activity);
                BottomListPopupView bottomListPopupView = new BottomListPopupView(activity);
                // The container is looked up and the implementation layout inflated into it by
                // hand; false keeps the inflater from attaching the view, since addView does that.
                bottomListPopupView.bottomPopupContainer = (SmartDragLayout) bottomListPopupView.findViewById(R.id.bottomPopupContainer);
                bottomListPopupView.checkedPosition = -1;
                bottomListPopupView.bindLayoutId = 0;
                bottomListPopupView.bindItemLayoutId = 0;
                bottomListPopupView.bottomPopupContainer.addView(LayoutInflater.from(bottomListPopupView.getContext()).inflate(bottomListPopupView.getImplLayoutId(), (ViewGroup) bottomListPopupView.bottomPopupContainer, false));
                bottomListPopupView.title = listTitle;
                bottomListPopupView.data = languages;
                bottomListPopupView.iconIds = null;
                bottomListPopupView.checkedPosition = -1;
                // Selection goes to the same ActivityHolder type used by the input popup.
                bottomListPopupView.selectListener = listListener;
                bottomListPopupView.popupInfo = listPopupInfo;
                bottomListPopupView.show();
                break;
            }
            case 8: {
                NullChecks.checkParameterNotNull("this$0", activity);
                Intent intent = new Intent(activity, TextActivity.class);
                intent.putExtra("title", activity.getResources().getString(R.string.agreement_title));
                intent.putExtra("content", activity.getResources().getString(R.string.text));
                activity.startActivity(intent);
                break;
            }
            case 9: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // The file is looked for in the app-specific external files directory; if it is
                // absent, only a toast is shown.
                if (new File(activity.getExternalFilesDir(null), "\u571f\u58e4\u901f\u6d4b\u4eea\u4fdd\u5b58\u6587\u4ef6.xls").exists()) {
                    File file = new File(activity.getExternalFilesDir(null), "\u571f\u58e4\u901f\u6d4b\u4eea\u4fdd\u5b58\u6587\u4ef6.xls");
                    // The strategy's roots map names to directories for the given authority; the
                    // steps below convert the file path into a content URI against these roots.
                    RootPathStrategy pathStrategy = new RootPathStrategy(activity, "com.rennodex.tr5z.fileProvider");
                    String path = null;
                    try {
                        // The canonical path resolves links and relative parts so the prefix test
                        // against each root compares like with like; a failure to resolve becomes
                        // an IllegalArgumentException.
                        path = file.getCanonicalPath();
                    } catch (IOException e) {
                        throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                    }
                    String bestRootPath = null;
                    Map.Entry<String, File> bestRoot = null;
                    // Keeps the matching root with the longest path, so a nested root wins over
                    // its parent: with roots /a and /a/b, the file /a/b/c.xls maps to /a/b.
                    for (Map.Entry<String, File> stringFileEntry : (Set<Map.Entry<String, File>>) pathStrategy.roots.entrySet()) {
                        String rootPath = stringFileEntry.getValue().getPath();
                        if (path.startsWith(rootPath)) {
                            if (bestRoot == null || rootPath.length() > bestRoot.getValue().getPath().length()) {
                                bestRoot = stringFileEntry;
                                bestRootPath = rootPath;
                            }
                        }
                    }
                    // No root contains the file, so the click ends in an exception and nothing
                    // opens.
                    if (bestRoot == null) {
                        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
                    }
                    // Drops the root prefix and its separator: root /a/b and file /a/b/c/d.xls
                    // give c/d.xls, while a root ending in / drops only its own length.
                    String encodedFragment = path.substring(bestRootPath.endsWith("/") ? bestRootPath.length() : bestRootPath.length() + 1);
                    // Root name and remaining path are encoded separately, keeping / unescaped in
                    // the path; for a root named x this gives x/c/d.xls.
                    String encodedPath = Uri.encode(bestRoot.getKey()) + "/" + Uri.encode(encodedFragment, "/");
                    Uri uri = new Uri.Builder().scheme("content").authority(pathStrategy.authority).encodedPath(encodedPath).build();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Asks any app that views this spreadsheet type to open the URI.
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    intent.addFlags(1);
                    // When no app handles the intent, a long toast tells the user and the
                    // exception goes no further.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_app_to_open_file), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.main_activity_text3), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 10: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // Same title and content extras as the text screens, but sent to NormalActivity.
                Intent intent = new Intent(activity, NormalActivity.class);
                intent.putExtra("title", activity.getResources().getString(R.string.commone_normal_text));
                intent.putExtra("content", activity.getResources().getString(R.string.main_activity_tr4_text));
                activity.startActivity(intent);
                break;
            }
            default: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // Instruction-book branch, reached by every action number not matched above.
                Intent intent = new Intent(activity, TextActivity.class);
                intent.putExtra("title", activity.getResources().getString(R.string.instrction_book));
                intent.putExtra("content", activity.getResources().getString(R.string.main_activity_tr3_text));
                activity.startActivity(intent);
                break;
            }
        }
    }
}
