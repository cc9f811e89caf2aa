/*
 * Sends the cloud account's device requests through PSCloudApiRepository and keeps each outcome in
 * its own MutableLiveData, exposing only read-only LiveData views. The shared into() callback
 * stores either the raw response or a PSCloudError wrapping the failure, so an observer has to
 * check which type it received. A request may be sent again, and its LiveData then holds the
 * newest outcome.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quavetia.networking.retrofit.PSCloudApiCallback;
import com.quavetia.networking.retrofit.PSCloudApiRepository;
import com.quavetia.networking.retrofit.PSCloudError;
import com.quavetia.networking.retrofit.UserLoginRequestModel;

/**
 * The cloud account's device requests; each answer, or a PSCloudError, is posted to its LiveData.
 */
public class DeviceViewModel extends ViewModel {

    private final MutableLiveData<Object> devicesResult = new MutableLiveData<>();
    private final MutableLiveData<Object> deleteResult = new MutableLiveData<>();
    /**
     * Both add requests call the same callAddDevice; they differ only in which LiveData receives
     * the outcome, so each screen flow observes its own answer.
     */
    private final MutableLiveData<Object> addDeviceWithPasswordResult = new MutableLiveData<>();
    private final MutableLiveData<Object> addDeviceWithoutPasswordResult = new MutableLiveData<>();

    public LiveData<Object> getDevicesResult() {
        return devicesResult;
    }

    public LiveData<Object> getDeleteResult() {
        return deleteResult;
    }

    public LiveData<Object> getAddDeviceWithPasswordResult() {
        return addDeviceWithPasswordResult;
    }

    public LiveData<Object> getAddDeviceWithoutPasswordResult() {
        return addDeviceWithoutPasswordResult;
    }

    /** The devices of the signed-in account (the session names the account). */
    public void loadDevices(String userId) {
        PSCloudApiRepository.getInstance().callGetLoginDevices(into(devicesResult));
    }

    public void deleteDevice(String deviceKey, String token) {
        PSCloudApiRepository.getInstance().callDeleteDevice(deviceKey, into(deleteResult));
    }

    public void addDeviceWithPassword(UserLoginRequestModel request) {
        PSCloudApiRepository.getInstance().callAddDevice(request, into(addDeviceWithPasswordResult));
    }

    public void addDeviceWithoutPassword(UserLoginRequestModel request) {
        PSCloudApiRepository.getInstance().callAddDevice(request, into(addDeviceWithoutPasswordResult));
    }

    private static PSCloudApiCallback into(MutableLiveData<Object> result) {
        return new PSCloudApiCallback() {
            @Override
            public void onSdkError(Throwable t) {
                // The error keeps the throwable and its message, which may be null.
                result.setValue(new PSCloudError(t, t.getMessage()));
            }

            @Override
            public void onSdkResponse(Object response) {
                // setValue, unlike postValue, is allowed by LiveData only on the main thread.
                result.setValue(response);
            }
        };
    }
}
