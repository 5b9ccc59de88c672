/*
 * An application-scoped view model that exposes a MutableLiveData slot for the CameraX
 * ProcessCameraProvider; its constructor only passes the Application to AndroidViewModel.
 */
package app.camera;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class CameraViewModel extends AndroidViewModel {

    public MutableLiveData<ProcessCameraProvider> cameraProvider;


    public CameraViewModel(@NonNull Application application) {
        super(application);
    }
}
