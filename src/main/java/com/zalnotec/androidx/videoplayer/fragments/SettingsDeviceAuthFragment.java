/*
 * Lists the devices authorized for the signed-in cloud user and lets the user delete one or add
 * one by scanning a QR code. The view is built first. Then observers are attached to four
 * DeviceViewModel results. Then loadUser reads the user from the database off the main thread and
 * asks the view model for that user's devices, which arrive in onDevicesLoaded and pass through
 * populateDevices. Adding runs from the button through a CAMERA permission check and the scanner
 * to an add request, and success reloads the list. Deleting records the target in deviceToDelete
 * before the request, so onDeleteDeviceResult knows which row to drop or whether to log out.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavetia.networking.retrofit.PSCloudError;
import com.quavetia.networking.retrofit.UserLoginRequestModel;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.SettingsFragmentActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.LoginDeviceModel;
import com.zalnotec.androidx.videoplayer.models.PUserModel;
import com.dorvobex.rain.player.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppInfo;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.journeyapps.barcodescanner.ScanIntentResult;
import unnamed.DeviceAdapter;
import unnamed.DeviceViewModel;
import unnamed.DialogListeners;
import unnamed.DialogUtils;
import unnamed.ErrorUtils;
import unnamed.PlayerPreferenceStore;
import unnamed.BackgroundTask;

public class SettingsDeviceAuthFragment extends BaseSettingFragment {

    public static final String ARG_REQ_TAG = "req_tag";

    /**
     * Used only as the limit shown in the logged-devices label; nothing in this class compares
     * against it.
     */
    public static final int MAX_DEVICES = 5;

    public SettingsFragmentActivity activity;
    public DeviceViewModel viewModel;

    public RecyclerView deviceList;
    public TextView noDevicesText;
    public TextView addDeviceButton;
    public TextView loggedDevicesCount;
    public ProgressBar progressBar;

    public DeviceAdapter adapter;
    /**
     * The same instance is handed to DeviceAdapter in bindViews, so it is final and refilled in
     * place by populateDevices instead of being replaced.
     */
    public final List<LoginDeviceModel> devices = new ArrayList<>();
    /**
     * Set in confirmDelete just before the request, then read and cleared by onDeleteDeviceResult;
     * while it is null, delete results are ignored.
     */
    public LoginDeviceModel deviceToDelete;
    /**
     * Number of distinct non-empty device keys in the last load, the current device included, so
     * it can exceed the rows shown; it drops by one per local removal, never below 0.
     */
    public int deviceCount;

    // Loaded from the database; needed for add-device requests
    public PUserModel user;

    // ── Lifecycle ─────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the host activity is not a SettingsFragmentActivity.
        activity  = (SettingsFragmentActivity) getActivity();
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_settings_device_auth, container, false);

        // bindViews must come first because loadUser and the observer callbacks touch progressBar,
        // noDevicesText and the adapter.
        bindViews(rootView);
        observeViewModel();
        loadUser();

        return rootView;
    }

    /**
     * Reads the user from the database and then requests the authorized-devices list.
     * The user is stored for later add-device requests.
     */
    public final void loadUser() {
        // Shows the spinner for the whole database read plus network load; it is also rerun after
        // a successful add to refresh the list.
        progressBar.setVisibility(View.VISIBLE);
        noDevicesText.setVisibility(View.GONE);

        new BackgroundTask<Void, PUserModel>() {
            @Override
            public PUserModel doInBackground(Void... voids) {
                return AppDatabase.getInstance(activity).getCloudUser();
            }

            @Override
            public void onPostExecute(PUserModel user) {
                super.onPostExecute(user);
                // Stored even when null, so onAddDeviceClick refuses to start a scan for a missing
                // user.
                SettingsDeviceAuthFragment.this.user = user;
                // With no stored user no request is made, and an empty list is applied so the
                // label reads 0 and the empty text shows.
                if (user == null) {
                    progressBar.setVisibility(View.GONE);
                    populateDevices(new ArrayList<>());
                } else {
                    // The answer comes back through getDevicesResult into onDevicesLoaded.
                    viewModel.loadDevices(user.getUserId());
                }
            }
        }.execute();
    }

    // ── Observers ─────────────────────────────────────────────────────────

    public final void observeViewModel() {
        // Observers are bound to the view lifecycle, so callbacks stop once the view is destroyed;
        // both add-device results share one handler.
        viewModel.getDevicesResult().observe(getViewLifecycleOwner(),
                this::onDevicesLoaded);
        viewModel.getDeleteResult().observe(getViewLifecycleOwner(),
                this::onDeleteDeviceResult);
        viewModel.getAddDeviceWithoutPasswordResult().observe(getViewLifecycleOwner(),
                this::onAddDeviceResult);
        viewModel.getAddDeviceWithPasswordResult().observe(getViewLifecycleOwner(),
                this::onAddDeviceResult);
    }

    public final void onDevicesLoaded(Object response) {
        progressBar.setVisibility(View.GONE);
        DialogUtils.hideProgressDialog();

        // On error the list is emptied rather than left stale; a response that is neither an error
        // nor a List only hides the progress indicators.
        if (response instanceof PSCloudError) {
            showError((PSCloudError) response);
            populateDevices(new ArrayList<>());
        } else if (response instanceof List) {
            @SuppressWarnings("unchecked")
            List<LoginDeviceModel> list = (List<LoginDeviceModel>) response;
            populateDevices(list);
        }
    }

    public final void onAddDeviceResult(Object response) {
        // A null value is skipped without hiding the progress dialog.
        if (response == null) return;
        DialogUtils.hideProgressDialog();

        if (response instanceof PSCloudError) {
            Toast.makeText(activity,
                    ErrorUtils.getErrorMessage(((PSCloudError) response).getThrowable(),
                            getString(R.string.something_went_wrong_toast)),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.device_added_successfully,
                    Toast.LENGTH_SHORT).show();
            // Reload device list so the new device appears immediately
            loadUser();
        }
    }

    /**
     * A String response is turned into a device message and treated as the device being gone; a
     * PSCloudError shows its error and leaves the list unchanged; anything else shows the generic
     * toast.
     */
    public final void onDeleteDeviceResult(Object response) {
        LoginDeviceModel pending = deviceToDelete;
        if (pending == null) return; // no delete pending
        // Cleared before acting, so a repeated emission of the same result does nothing.
        deviceToDelete = null;

        // A String response is turned into the message to show
        String errorMessage = response instanceof String
                ? ErrorUtils.getDeviceErrorMessage((String) response) : null;
        if (response instanceof PSCloudError) {
            showError((PSCloudError) response);
        } else {
            Toast.makeText(activity, errorMessage != null ? errorMessage
                    : getString(R.string.something_went_wrong_toast), Toast.LENGTH_SHORT).show();
        }

        // When the removed device is this one, the progress dialog is left to logout; otherwise it
        // is hidden here.
        if (isCurrentDevice(pending) && errorMessage != null) {
            // The current device was removed — log out locally
            logout(activity, false);
        } else {
            DialogUtils.hideProgressDialog();
            // Remove the device locally only when a message came back
            if (errorMessage != null) {
                // The position is looked up when the result arrives instead of being kept from
                // confirmDelete, because the list may have been rebuilt meanwhile; a missing entry
                // only skips the row removal.
                final int position = devices.indexOf(pending);
                if (position >= 0) {
                    adapter.removeItem(position);
                }
                // The count drops even when the row was not found in the list.
                deviceCount = Math.max(0, deviceCount - 1);
                updateEmptyState();
            }
        }
    }

    // ── Device list ────────────────────────────────────────────────────────

    public final void populateDevices(@NonNull List<LoginDeviceModel> sourceDevices) {
        // Example with current key A and input [A(other package), B, A(this package), empty key]:
        // the map holds A→first A and B, so deviceCount is 2. currentDevice is the third row. A is
        // then removed from the map, giving rows [A(this package), B].
        final String currentDeviceKey = AppInfo.instance.getDeviceId();
        final Map<String, LoginDeviceModel> uniqueDevices = new LinkedHashMap<>();
        LoginDeviceModel currentDevice = null;

        // Keep one entry per device key; the current device's entry is taken
        // only from a row belonging to this app's package.
        for (LoginDeviceModel device : sourceDevices) {
            final String deviceKey = device.getDeviceKey();
            if (TextUtils.isEmpty(deviceKey)) {
                continue;
            }
            // The first row seen for a key wins; later duplicates are dropped.
            if (!uniqueDevices.containsKey(deviceKey)) {
                uniqueDevices.put(deviceKey, device);
            }
            if (currentDevice == null
                    && deviceKey.equals(currentDeviceKey)
                    && "com.dorvobex.rain.player".equals(device.getPackageName())) {
                currentDevice = device;
            }
        }
        deviceCount = uniqueDevices.size();
        // The current key is always removed from the map, so if it never appeared under this app's
        // package it is counted but not listed.
        uniqueDevices.remove(currentDeviceKey);

        devices.clear();
        if (currentDevice != null) {
            // The current device, when found, is always the first row.
            devices.add(currentDevice);
        }
        devices.addAll(uniqueDevices.values());

        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    // ── Button handlers ───────────────────────────────────────────────────

    public final void onAddDeviceClick(View v) {
        // The user email is needed later for the add request, so the scan is not started without
        // it.
        if (user == null || TextUtils.isEmpty(user.getEmail())) {
            Toast.makeText(activity, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        startQrScanWithPermission();
    }

    public final void confirmDelete(int position, LoginDeviceModel device) {
        final String message = isCurrentDevice(device)
                ? activity.getString(R.string.delete_current_device_warning)
                : activity.getString(R.string.delete_device_msg);
        DialogUtils.showConfirmDialog(activity, message, new DialogListeners.LogoutDialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // deviceToDelete is set before the request is sent, so the result handler can
                // match it.
                DialogUtils.showProgressDialog(activity,
                        getString(R.string.please_wait));
                deviceToDelete = device;
                viewModel.deleteDevice(device.getDeviceKey(), null);
            }

            @Override
            public void onCancel(Dialog dialog) {
                // no-op
            }
        });
    }

    // ── QR scan ───────────────────────────────────────────────────────────

    /** Checks CAMERA permission, requesting it if needed, then launches the scanner. */
    public final void startQrScanWithPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            launchQrScanner();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    /**
     * Both launchers are registered in field initializers, which run during construction, because
     * the Activity Result API must be registered before the fragment is created.
     */
    public final ActivityResultLauncher<ScanOptions> scanLauncher =
            registerForActivityResult(new ScanContract(), this::onQrScanResult);

    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // A denial only shows a toast; the scan must be retried from the button.
                if (isGranted) {
                    launchQrScanner();
                } else {
                    Toast.makeText(activity, R.string.camera_permission_required_for_qr_scan,
                            Toast.LENGTH_SHORT).show();
                }
            });

    public final void launchQrScanner() {
        ScanOptions options = new ScanOptions();
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
        options.setPrompt(getString(R.string.scan_qr));
        options.setBeepEnabled(false);
        options.setOrientationLocked(false);
        scanLauncher.launch(options);
    }

    /**
     * Called when the scanner returns. The QR code is expected to contain
     * comma-separated values: {@code device_key, device_name[, device_type]}.
     * Any further fields are ignored. Whether the request carries a password
     * depends on the password saved in the preferences.
     */
    public final void onQrScanResult(ScanIntentResult result) {
        // Null contents mean the scanner was cancelled or returned nothing.
        String content = result.getContents();
        if (content == null) {
            return; // User cancelled
        }

        // Split by comma and trim whitespace from each token
        String[] parts = content.split(",\\s*");
        String newDeviceKey  = parts.length > 0 ? parts[0].trim() : "";
        String newDeviceName = parts.length > 1 ? parts[1].trim() : "";
        // third element is optional
        String newDeviceType = parts.length > 2 ? parts[2].trim() : null;

        if (TextUtils.isEmpty(newDeviceKey) || TextUtils.isEmpty(newDeviceName)) {
            Toast.makeText(activity, R.string.qr_code_not_recognized, Toast.LENGTH_SHORT).show();
            return;
        }

        // ── Guard: warn if device already added ─────

        for (LoginDeviceModel existing : devices) {
            if (newDeviceKey.equals(existing.getDeviceKey())) {
                Toast.makeText(activity, R.string.device_already_exists, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        final PlayerPreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        // The email saved in preferences takes priority; the database user's email is the
        // fallback.
        String userEmail = prefs.getLoginUserEmail();
        if (TextUtils.isEmpty(userEmail) && user != null) {
            userEmail = user.getEmail();
        }
        if (TextUtils.isEmpty(userEmail)) {
            Toast.makeText(activity, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();
            return;
        }

        final String savedPassword = prefs.getLoginUserPassword();
        final boolean hasPassword = !TextUtils.isEmpty(savedPassword);
        // A missing saved password becomes null here and also selects the without-password request
        // below.
        final UserLoginRequestModel requestModel = new UserLoginRequestModel(
                userEmail,
                hasPassword ? savedPassword : null,
                newDeviceKey,
                newDeviceName,
                "2",
                null,
                newDeviceType
        );
        // Hidden again by onAddDeviceResult for a non-null result of either request.
        DialogUtils.showProgressDialog(activity, getString(R.string.please_wait));

        if (hasPassword) {
            viewModel.addDeviceWithPassword(requestModel);
        } else {
            viewModel.addDeviceWithoutPassword(requestModel);
        }
    }

    // ── View binding ──────────────────────────────────────────────────────

    private void bindViews(View rootView) {
        deviceList        = rootView.findViewById(R.id.recycler_device_auth);
        noDevicesText     = rootView.findViewById(R.id.text_no_devices);
        progressBar       = rootView.findViewById(R.id.progress_device_auth);
        addDeviceButton   = rootView.findViewById(R.id.tv_btn_add_device);
        loggedDevicesCount = rootView.findViewById(R.id.text_logged_devices_count);

        deviceList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DeviceAdapter(
                activity,
                devices,
                AppInfo.instance.getDeviceId(),
                this::confirmDelete
        );
        deviceList.setAdapter(adapter);

        addDeviceButton.setOnClickListener(this::onAddDeviceClick);
    }

    public final void updateEmptyState() {
        final boolean isEmpty = devices.isEmpty();
        noDevicesText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        deviceList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The label uses deviceCount, not devices.size(), so it can exceed the number of rows
        // shown.
        loggedDevicesCount.setText(getString(R.string.logged_devices_dynamic,
                deviceCount, MAX_DEVICES));
    }

    public final void showError(@NonNull PSCloudError error) {
        Toast.makeText(activity, ErrorUtils.getErrorMessage(error.getThrowable(),
                getString(R.string.something_went_wrong_toast)),
                Toast.LENGTH_SHORT).show();
    }

    public final boolean isCurrentDevice(@NonNull LoginDeviceModel device) {
        // Matches on device key only, ignoring package name, unlike how populateDevices picks the
        // current row.
        return AppInfo.instance.getDeviceId().equals(device.getDeviceKey());
    }

    // ── Fragment factory ──────────────────────────────────────────────────

    public static SettingsDeviceAuthFragment newInstance(String reqTag) {
        // The tag is kept in the arguments bundle, so it survives fragment recreation.
        SettingsDeviceAuthFragment fragment = new SettingsDeviceAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REQ_TAG, reqTag);
        fragment.setArguments(args);
        return fragment;
    }
}
