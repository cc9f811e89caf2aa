/*
 * Shows account details for the current connection inside the settings screen and decides what the
 * logout button does. onCreate takes the host activity and request tag, onCreateView inflates the
 * layout, then bindViews sets the button and DNS row from the login type, the remote config and
 * the access checks. loadServerInfo then fills the details in one of two ways. For code logins it
 * parses JSON held on the connection. For other logins it reads a stored user record on a
 * background task and binds it through bindAccountInfo. onClick uses the hasProfiles and
 * logoutEnabled flags that bindViews computed.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.ChooseProfileActivity;
import com.zalnotec.androidx.videoplayer.activities.CustomLoginActivity;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.XstreamUserInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.utils.UtilMethods;
import com.dorvobex.rain.player.R;

import java.util.Objects;

import unnamed.DialogUtils;
import unnamed.AppHelper;
import unnamed.PremiumUpgradeHelper;
import unnamed.FeatureFlags;
import unnamed.BackgroundTask;
import unnamed.AccessChecker;

public class SettingsAccountInfo extends Fragment implements View.OnClickListener {

    public static final String TAG = "SettingsAccountInfo";
    /**
     * Key under which newInstance stores its argument and onCreate reads it back into requestTag.
     */
    public static final String ARG_REQ_TAG = "req_tag";

    public TextView usernameText;
    public TextView accountStatusText;
    public TextView expiryDateText;
    public TextView trialText;
    public TextView createdAtText;
    public TextView activeConnectionText;
    public TextView maxConnectionText;
    public TextView logoutButton;
    public TextView backButton;
    public View maxConnectionLayout;
    public View createdAtLayout;
    public View activeConnectionLayout;
    public View trialLayout;
    public View dnsLayout;
    public SwitchMaterial dnsSwitch;
    public SettingsFragmentActivity hostActivity;
    public ConnectionInfoModel connectionInfo;
    /**
     * True when the connection counts as a code-style login; it hides the DNS row and selects the
     * code-login branches in the logic below.
     */
    public boolean isCodeLogin;
    /**
     * When true, the logout button opens the profile chooser; when false, it asks to switch
     * playlist.
     */
    public boolean hasProfiles;
    public boolean multiProfileEnabled;
    /**
     * Also checked in onClick, so a click cannot act when the button has been hidden.
     */
    public boolean logoutEnabled;
    public RemoteConfigModel remoteConfig;
    public String requestTag;

    /**
     * Builds the fragment with param1 in its arguments, so the value is still there when the
     * system recreates the fragment.
     */
    public static SettingsAccountInfo newInstance(String param1) {
        SettingsAccountInfo fragment = new SettingsAccountInfo();
        Bundle args = new Bundle();
        args.putString(ARG_REQ_TAG, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SettingsFragmentActivity, or this cast throws ClassCastException;
        // bindViews and every later step read state through hostActivity.
        hostActivity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString(ARG_REQ_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_settings_account_info, container,
                false);
        bindViews(fragmentView);
        // Must run after bindViews, because bindViews sets connectionInfo and all the text views
        // that loadServerInfo uses.
        loadServerInfo();
        return fragmentView;
    }

    private void bindViews(View fragmentView) {
        // connectionInfo can be null, and the checks below allow for that; remoteConfig is read
        // without a null check, so it must be present.
        connectionInfo = hostActivity.connectionInfo;
        remoteConfig = MyApplication.getRemoteConfig();

        usernameText = fragmentView.findViewById(R.id.xi_tv_username);
        accountStatusText = fragmentView.findViewById(R.id.xi_tv_account_status);
        expiryDateText = fragmentView.findViewById(R.id.xi_tv_expiry_date);
        trialText = fragmentView.findViewById(R.id.xi_tv_is_trial);
        createdAtText = fragmentView.findViewById(R.id.xi_tv_created_at);
        activeConnectionText = fragmentView.findViewById(R.id.xi_tv_active_connection);
        maxConnectionText = fragmentView.findViewById(R.id.xi_tv_max_connection);
        logoutButton = fragmentView.findViewById(R.id.tv_btn_logout);
        backButton = fragmentView.findViewById(R.id.tv_btn_back);
        maxConnectionLayout = fragmentView.findViewById(R.id.ll_maxx_conn);
        createdAtLayout = fragmentView.findViewById(R.id.ll_created_at);
        activeConnectionLayout = fragmentView.findViewById(R.id.ll_active_conn);
        trialLayout = fragmentView.findViewById(R.id.ll_trial);
        dnsLayout = fragmentView.findViewById(R.id.ll_view_dns);
        dnsSwitch = fragmentView.findViewById(R.id.sw_view_dns);

        backButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        String loginType = connectionInfo != null ? connectionInfo.getLoginType() : null;
        // A connection counts as a code login if the model check says so or if its login type is
        // one of the three listed strings; a null connection gives a null type and fails all three
        // string checks.
        isCodeLogin = connectionInfo != null && FetchDataActivity.isCodeLogin(connectionInfo)
                || "LOGIN_WITH_CODE".equals(loginType)
                || "ACTIVATE_DEVICE".equals(loginType)
                || "MAC_KEY".equals(loginType);
        multiProfileEnabled = CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile());
        boolean trialAccess = connectionInfo != null && AccessChecker.isTrialAccess(connectionInfo);
        // The logout button either opens the profile chooser, switches playlist, or is hidden
        hasProfiles = isCodeLogin && !trialAccess
                ? (FeatureFlags.isMultiProfileEnabled() || multiProfileEnabled)
                && AppHelper.isRemoteFeatureOn(remoteConfig)
                : connectionInfo != null && AccessChecker.isAllowed(connectionInfo);
        logoutEnabled = true;
        boolean hasPremiumProfileAccess = FeatureFlags.isMultiProfileEnabled() && hasProfiles;
        // Example: a non-trial code login with multiProfileEnabled false and the feature flag off
        // gives hasProfiles false and hasPremiumProfileAccess false, so every term holds and the
        // button is hidden.
        if (isCodeLogin && !trialAccess && !multiProfileEnabled && !hasPremiumProfileAccess) {
            logoutEnabled = false;
        }
        // Second rule: with the feature flag on, a non-trial login that has neither remote
        // multi-profile nor profile access also loses the button, whatever its login type.
        if (FeatureFlags.isMultiProfileEnabled() && !multiProfileEnabled && !trialAccess && !hasProfiles) {
            logoutEnabled = false;
        }
        if (logoutEnabled) {
            logoutButton.setText(hasProfiles
                    ? hostActivity.getResources().getString(R.string.switch_profile)
                    : hostActivity.getResources().getString(R.string.switch_playlist));
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
        // The DNS row is hidden for code logins; findViewById may return null if the layout lacks
        // these views, hence the null checks.
        if (isCodeLogin) {
            if (dnsLayout != null) {
                dnsLayout.setVisibility(View.GONE);
            }
        } else {
            if (dnsLayout != null) {
                dnsLayout.setVisibility(View.VISIBLE);
            }
            if (dnsSwitch != null) {
                dnsSwitch.setChecked(MyApplication.getInstance().getPrefManager().isViewDns());
                // The listener is attached only after setChecked, so setting the saved state does
                // not write it back to preferences.
                dnsSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                        onDnsSwitchChanged(buttonView, isChecked));
            }
        }
    }

    /**
     * Static entry points so the anonymous task and dialog listeners can reach this instance's
     * private method and host activity.
     */
    public static void applyAccountInfo(SettingsAccountInfo settingsAccountInfo,
            XstreamUserInfoModel xstreamUserInfoModel) {
        settingsAccountInfo.bindAccountInfo(xstreamUserInfoModel);
    }

    public static SettingsFragmentActivity getHostActivity(SettingsAccountInfo settingsAccountInfo) {
        return settingsAccountInfo.hostActivity;
    }

    private void bindAccountInfo(XstreamUserInfoModel xstreamUserInfoModel) {
        String expiryDateText;
        if (xstreamUserInfoModel == null
                || xstreamUserInfoModel.getExpiry_date() == null
                || xstreamUserInfoModel.getExpiry_date().equalsIgnoreCase("")) {
            expiryDateText = hostActivity.getString(R.string.str_unlimited);
        } else {
            // Stored values are epoch seconds; multiplying by 1000 gives the milliseconds
            // formatDate takes, for example 1700000000 becomes 1700000000000.
            try {
                expiryDateText = UtilMethods.formatDate(
                        Long.parseLong(xstreamUserInfoModel.getExpiry_date()) * 1000L,
                        "dd MMM yyyy");
            } catch (NumberFormatException e) {
                expiryDateText = hostActivity.getString(R.string.str_unlimited);
            }
        }

        String createdAtText = "N/A";
        // A created_at value that is not numeric throws NumberFormatException, which is caught and
        // shows "N/A" instead of failing the bind.
        try {
            if (xstreamUserInfoModel != null
                    && xstreamUserInfoModel.getCreated_at() != null
                    && !xstreamUserInfoModel.getCreated_at().equalsIgnoreCase("")) {
                createdAtText = UtilMethods.formatDate(
                        Long.parseLong(xstreamUserInfoModel.getCreated_at()) * 1000L,
                        "dd MMM yyyy");
            }
        } catch (Exception e) {
            createdAtText = "N/A";
        }

        String username = xstreamUserInfoModel != null && xstreamUserInfoModel.getUser_name() != null
                ? xstreamUserInfoModel.getUser_name() : "N/A";
        String accountStatus = xstreamUserInfoModel != null && xstreamUserInfoModel.getAccount_status() != null
                ? xstreamUserInfoModel.getAccount_status() : "N/A";
        String trialStatus = xstreamUserInfoModel != null && xstreamUserInfoModel.getIs_trial() != null
                ? xstreamUserInfoModel.getIs_trial() : "N/A";
        // Active connection also treats the literal text "null" and an empty string as missing, so
        // both show "N/A".
        String activeConnection = xstreamUserInfoModel != null
                && xstreamUserInfoModel.getActive_connection() != null
                && !xstreamUserInfoModel.getActive_connection().equalsIgnoreCase("null")
                && !xstreamUserInfoModel.getActive_connection().equalsIgnoreCase("")
                ? xstreamUserInfoModel.getActive_connection() : "N/A";
        String maxConnection = xstreamUserInfoModel != null && xstreamUserInfoModel.getMax_connection() != null
                ? xstreamUserInfoModel.getMax_connection() : "N/A";

        usernameText.setText(username);
        // setSelected(true) is set after the text, matching the other places where the username is
        // set.
        usernameText.setSelected(true);
        accountStatusText.setText(accountStatus);
        this.expiryDateText.setText(expiryDateText);
        trialText.setText(trialStatus);
        activeConnectionText.setText(activeConnection);
        maxConnectionText.setText(maxConnection);
        this.createdAtText.setText(createdAtText);
        // Once data is bound, focus goes to the back button.
        backButton.requestFocus();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_btn_back) {
            // requireNonNull throws if the fragment is no longer attached, instead of failing
            // later with a plain NullPointerException.
            Objects.requireNonNull(getActivity()).finish();
        } else if (viewId == R.id.tv_btn_logout && logoutEnabled) {
            if (hasProfiles) {
                // The current connection is passed on to the profile chooser as the
                // "extra_connection" extra.
                startActivity(new Intent(getActivity(), ChooseProfileActivity.class)
                        .putExtra("extra_connection", connectionInfo));
            } else {
                DialogUtils.showConfirmDialog(getActivity(), R.drawable.ic_switch_account_svg,
                        getResources().getString(R.string.switch_playlist),
                        getResources().getString(
                                R.string.switch_playlist_message),
                        getResources().getString(R.string.yes),
                        getResources().getString(R.string.no),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On "yes", the host is marked inactive through
                                // PremiumUpgradeHelper, then finishAffinity finishes the host and
                                // the activities below it in the task with the same affinity.
                                PremiumUpgradeHelper.setActive(getHostActivity(
                                        SettingsAccountInfo.this), false);
                                getHostActivity(SettingsAccountInfo.this).finishAffinity();
                            }
                        }, new View.OnClickListener() {
                            // "No" adds nothing on its own, so the dialog's own handling decides
                            // what happens next.
                            @Override
                            public void onClick(View view) {
                            }
                        });
            }
        }
    }

    private void loadServerInfo() {
        // With no connection nothing is loaded, and the views keep their layout defaults.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                String statusText = hostActivity.getString(R.string.str_unlimited);
                String codeLoginUsername = "N/A";
                String statusText2 = "N/A";
                try {
                    // Malformed JSON from Gson and an expiry that is not numeric both fall to the
                    // catch below, which shows the unlimited text and "N/A" status.
                    ModelServerinfo modelServerinfo = new Gson().fromJson(
                            connectionInfo.getCodelogindata(),
                            ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null
                                && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is in epoch seconds, scaled by 1000 as in
                            // bindAccountInfo.
                            String expDateStr = UtilMethods.formatDate(
                                    Long.parseLong(modelServerinfo.getUserInfo().getExpDate())
                                            * 1000L,
                                    "dd MMM yyyy");
                            expiryDateText.setText(expDateStr);
                            new StringBuilder().append("bindData: exp date: ").append(expDateStr);

                            // statusText2 gets the username and codeLoginUsername gets the status;
                            // below, they fill the username and status views.
                            statusText2 = modelServerinfo.getUserInfo().getUsername();
                            codeLoginUsername = modelServerinfo.getUserInfo().getStatus();
                        } else {
                            expiryDateText.setText(statusText);
                            codeLoginUsername = "N/A";
                            usernameText.setText("N/A");
                            usernameText.setSelected(true);
                        }
                    } else {
                        expiryDateText.setText(statusText);
                        codeLoginUsername = "N/A";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    expiryDateText.setText(statusText);
                    codeLoginUsername = "N/A";
                }

                // Null or empty values from the parsed data show as "N/A".
                if (statusText2 != null && !statusText2.equalsIgnoreCase("")) {
                    usernameText.setText(statusText2);
                } else {
                    usernameText.setText("N/A");
                }
                if (codeLoginUsername != null && !codeLoginUsername.equalsIgnoreCase("")) {
                    accountStatusText.setText(codeLoginUsername);
                } else {
                    accountStatusText.setText("N/A");
                }
                usernameText.setSelected(true);
                trialText.setText("N/A");
                activeConnectionText.setText("N/A");
                maxConnectionText.setText("N/A");
                createdAtText.setText("N/A");
                // The JSON path fills only username, status and expiry, so the rows with no data
                // here are hidden.
                activeConnectionLayout.setVisibility(View.GONE);
                createdAtLayout.setVisibility(View.GONE);
                maxConnectionLayout.setVisibility(View.GONE);
                trialLayout.setVisibility(View.GONE);
                // Returning here keeps code logins from also running the database lookup.
                return;
            }
            fetchAccountInfo();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchAccountInfo() {
        // Loads the stored account info off the main thread, then binds it
        new BackgroundTask<Void, Void>() {
            // Holds the query result between the two phases, since the task's result type is Void.
            public XstreamUserInfoModel xstreamUserInfoModel;

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                applyAccountInfo(SettingsAccountInfo.this, xstreamUserInfoModel);
            }

            @Override
            public Void doInBackground(Void... params) {
                // connectionInfo is known to be non-null here, because loadServerInfo checks it
                // before calling this method; the record is looked up by the connection's uid.
                xstreamUserInfoModel =
                        AppDatabase.getInstance(getHostActivity(SettingsAccountInfo.this))
                                .getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }
        }.execute();
    }

    /**
     * Static and stateless: it only stores the switch position in preferences, and bindViews reads
     * it back as the initial switch state.
     */
    public static void onDnsSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        MyApplication.getInstance().getPrefManager().setViewDns(isChecked);
    }
}
