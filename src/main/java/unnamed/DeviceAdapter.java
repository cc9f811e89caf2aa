/*
 * Lists the cloud account's devices in a RecyclerView, one row each with a label and a remove
 * button. The label is the device name, or its key when the name is empty, and the row whose key
 * equals currentDeviceId gets the "this device" suffix. A tap on remove only reports the row's
 * current position and device to OnRemoveListener; the row leaves the list only when removeItem is
 * called.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.models.LoginDeviceModel;

import java.util.List;

/**
 * The devices signed in to the cloud account, each with a remove button; this device is marked.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder> {

    public interface OnRemoveListener {
        void onRemove(int position, LoginDeviceModel device);
    }

    private final Context context;
    /**
     * This is the caller's list itself; removeItem changes it, so the caller sees the removal too.
     */
    private final List<LoginDeviceModel> devices;
    private final String currentDeviceId;
    private final OnRemoveListener listener;

    public DeviceAdapter(Context context, List<LoginDeviceModel> devices, String currentDeviceId, OnRemoveListener listener) {
        this.context = context;
        this.devices = devices;
        this.currentDeviceId = currentDeviceId;
        this.listener = listener;
    }

    public void removeItem(int position) {
        devices.remove(position);
        // Announcing a single removal lets later rows shift up by one without rebinding them all.
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(context).inflate(R.layout.item_device_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        LoginDeviceModel device = devices.get(position);
        String name = TextUtils.isEmpty(device.getDeviceName()) ? device.getDeviceKey() : device.getDeviceName();
        // A null key never matches, even when currentDeviceId is null.
        if (device.getDeviceKey() != null && device.getDeviceKey().equals(currentDeviceId)) {
            name = name + " (" + context.getString(R.string.this_device) + ")";
        }
        holder.name.setText(name);
        holder.remove.setOnClickListener(v -> {
            // Read at click time, so after row 1 of three is removed, the former row 2 reports 1
            // and the listener gets the matching device.
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                listener.onRemove(at, devices.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView remove;

        DeviceHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_device_name);
            remove = itemView.findViewById(R.id.tv_btn_remove_device);
        }
    }
}
