/*
 * Runs a setup screen that scans a Wi-Fi QR code with the back camera and then joins that network.
 * onCreateView gets a camera provider once per view model and observes it. Each onResume runs
 * checkCameraPermission, which either binds a preview and an image-analysis use case in
 * startCamera or prompts for the camera permission at most once while cameraStartPending is true.
 * Frames go to an ImageProcessor built with a WifiBarcodeHandler, and setQrDetected stops or
 * restarts that processing. connectToGateway joins the network, then moves the activity to the
 * gateway list or to gateway discovery, or shows an error dialog.
 */
package com.zenberel.comfocontrol.ui.setupgateway

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import com.zenberel.comfocontrol.ui.setupgateway.vision.GraphicOverlay
import app.camera.CameraViewModel
import app.camera.ImageProcessor
import app.setup.CameraPermissionRequest
import app.setup.CameraProviderObserver
import app.setup.DialogCancelClickListener
import app.setup.GatewaySetupCallbacks
import app.setup.PermissionDialogClickListener
import app.setup.WifiBarcodeHandler
import app.setup.CAMERA_PERMISSIONS
import app.setup.SessionStatusConsumer
import app.setup.WifiDialogClickListener
import app.support.DialogClickListener
import app.ui.ActionClickListener
import app.wifi.WifiConnectionManager
import org.slf4j.LoggerFactory
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

/**
 * This screen of the setup gateway wizard allows the user to scan
 * the gateway Wi-Fi QR code with the camera and to connect to the gateway
 * with the scanned credentials.
 */
@RuntimePermissions
class WifiQrScanFragment(
	listener: GatewaySetupCallbacks
) : BaseToolbarFragment() {

	/**
	 * The assignment compiles only because GatewaySetupCallbacks is a ScanListener;
	 * connectToGateway casts it back to reach session and activity.
	 */
	val listener: ScanListener = listener

	/**
	 * Starts true and is cleared when checkCameraPermission prompts; startCamera sets it again, so
	 * the user is prompted at most once until the camera starts.
	 */
	var cameraStartPending = true
	var previewView: PreviewView? = null
	var graphicOverlay: GraphicOverlay? = null
	var cameraProvider: ProcessCameraProvider? = null
	var preview: Preview? = null
	var imageAnalysis: ImageAnalysis? = null
	var imageProcessor: ImageProcessor? = null
	var analysisActive: Boolean = false
	var cameraSelector: CameraSelector? = null
	var camera: Camera? = null
	/**
	 * Holds the last requested torch state and picks the flash button icon in setTorchEnabled.
	 */
	var torchOn = false
	@JvmField var qrDetected = false

	interface ScanListener

	val logger = LoggerFactory.getLogger(WifiQrScanFragment::class.java)
	/**
	 * Used in onCreateView to build cameraSelector, which startCamera reads with !!, so
	 * onCreateView must run first.
	 */
	val lensFacing = CameraSelector.LENS_FACING_BACK

	///////////////////////////////////////////////////////////////////////////////////
	// Lifecycle:
	///////////////////////////////////////////////////////////////////////////////////

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		val view = inflater.inflate(R.layout.fragment_scan_wifi_qr, container, false)

		cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

		previewView = view.findViewById(R.id.preview_view)
		if (previewView == null) {
			logger.debug("previewView is null")
		}

		graphicOverlay = view.findViewById(R.id.graphic_overlay)
		if (graphicOverlay == null) {
			logger.debug("graphicOverlay is null")
		}

		// The factory needs the Application, and the view model is scoped to this fragment, so it
		// outlives view recreation but not the fragment.
		val application = AppModel.instance.application
		val cameraViewModel =
			ViewModelProvider(
				this,
				ViewModelProvider.AndroidViewModelFactory.getInstance(application)
			)[CameraViewModel::class.java]

		// The camera provider is requested only once per view model
		if (cameraViewModel.cameraProvider == null) {
			// The LiveData is created before the future completes, so the observe call below
			// always finds a non-null holder.
			cameraViewModel.cameraProvider = MutableLiveData()
			val cameraProviderFuture =
				ProcessCameraProvider.getInstance(cameraViewModel.getApplication<Application>())
			// The completion handler runs on the main thread executor.
			cameraProviderFuture.addListener(
				androidx.browser.trusted.f_2(cameraViewModel, cameraProviderFuture, 10),
				ContextCompat.getMainExecutor(cameraViewModel.getApplication<Application>())
			)
		}

		// Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
		// recreated view registers a fresh one.
		cameraViewModel.cameraProvider!!.observe(
			viewLifecycleOwner,
			CameraProviderObserver(this)
		)

		return view
	}

	///////////////////////////////////////////////////////////////////////////////////
	// Permissions:
	///////////////////////////////////////////////////////////////////////////////////

	@NeedsPermission(Manifest.permission.CAMERA)
	fun startCamera() {
		// The whole method does nothing but reset this flag until cameraProvider has been set.
		cameraStartPending = true

		// Clears every bound use case, then binds a new Preview drawn into previewView.
		cameraProvider?.let { cameraProvider ->
			cameraProvider.unbindAll()
			cameraProvider?.let { preview?.let { cameraProvider?.unbind(it) } }
			preview = Preview.Builder().build()
			preview!!.setSurfaceProvider(previewView!!.surfaceProvider)
			camera = cameraProvider.bindToLifecycle(this, cameraSelector!!, preview)
		}

		// Replaces the analysis pipeline by stopping the old processor before a new one is
		// created.
		cameraProvider?.let { cameraProvider ->
			cameraProvider?.let { imageAnalysis?.let { cameraProvider?.unbind(it) } }
			imageProcessor?.stop()

			try {
				// If creation throws, the method returns with only the preview bound, so the
				// screen shows the camera but decodes nothing.
				imageProcessor = ImageProcessor(requireContext(), WifiBarcodeHandler(this))
			} catch (e: Exception) {
				logger.error("Can not create image processor", e)
				return
			}

			imageAnalysis = ImageAnalysis.Builder().build()
			analysisActive = true

			val executor = ContextCompat.getMainExecutor(requireContext())
			// Frames are analyzed on the main thread executor.
			imageAnalysis!!.setAnalyzer(executor, com.koushikdutta.async.future.f_2(this, 29))

			camera = cameraProvider.bindToLifecycle(this, cameraSelector!!, imageAnalysis)
		}
	}

	/**
	 * Request code 1 is the one used by requestPermissions in checkCameraPermission; other codes
	 * are ignored here.
	 */
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String?>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)

		when (requestCode) {
			1 -> {
				// All results must be granted for the camera to start.
				if (PermissionUtils.verifyPermissions(*grantResults)) {
					startCamera()
				} else {
					// After a denial with no rationale to show, a dialog is shown; otherwise a
					// short toast reports the denial.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(
							this,
							*CAMERA_PERMISSIONS.take(1).toTypedArray()
						)
					) {

						context?.let {
							AlertDialog.Builder(it)
								.setNegativeButton(
									getString(android.R.string.cancel),
									DialogClickListener(6)
								)
								.setPositiveButton(
									getString(android.R.string.ok),
									ActionClickListener(it, this, 3)
								)
								.setCancelable(false)
								.setTitle(R.string._confirmAlertTitle)
								.setMessage((R.string.QRScanner_camera_permission_error))
								.show()
						}
					} else {
						context?.let {
							Toast.makeText(
								it,
								R.string.camera_permission_denied,
								Toast.LENGTH_SHORT
							).show()
						}
					}
				}
			}
		}
	}

	/**
	 * Configures the toolbar title, back icon and navigation click, and wires the flash and
	 * confirm buttons to WifiDialogClickListener instances with distinct codes.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
			.setTitle(R.string.ScanWifiQR_title)

		requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
			.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)

		requireView().findViewById<BaseToolbar>(R.id.base_toolbar)
			.setNavigationOnClickListener(WifiDialogClickListener(this, 2))

		requireView().findViewById<Button>(R.id.flash_button)
			.setOnClickListener(WifiDialogClickListener(this, 0))

		requireView().findViewById<Button>(R.id.confirm_button)
			.setOnClickListener(WifiDialogClickListener(this, 1))
	}

	/**
	 * Turning the torch off and stopping analysis here means leaving the screen never keeps the
	 * light or decoding running.
	 */
	override fun onPause() {
		super.onPause()
		setTorchEnabled(false)
		imageProcessor?.stop()
	}

	/**
	 * Running the permission check on every resume rebinds the camera each time the screen
	 * returns, including after a grant made outside the app.
	 */
	override fun onResume() {
		super.onResume()
		checkCameraPermission()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		imageProcessor?.stop()
	}

	/**
	 * true stops the processor so no further codes are handled; false goes through the permission
	 * check, and startCamera then builds a new processor.
	 */
	fun setQrDetected(detected: Boolean) {
		qrDetected = detected
		if (qrDetected) {
			imageProcessor?.stop()
		} else {
			checkCameraPermission()
		}
	}

	/**
	 * The torch changes only while a camera is bound, but the icon is updated either way;
	 * requireView throws if the view is gone.
	 */
	fun setTorchEnabled(enabled: Boolean) {
		torchOn = enabled
		camera?.let {
			it.cameraControl?.let {
				it.enableTorch(torchOn)
			}
		}

		requireView().findViewById<Button>(R.id.flash_button)
			.setBackgroundResource(if (torchOn) R.drawable.ic_baseline_flash_on_24 else R.drawable.ic_baseline_flash_off_24)
	}

	/**
	 * Starts the camera when the camera permission is granted.
	 *
	 * Otherwise the permission is asked for once until the camera has been started:
	 * a rationale dialog is shown when the system suggests one, else the
	 * permission is requested directly.
	 */
	fun checkCameraPermission() {
		if (hasCameraPermission()) {
			startCamera()
		} else {
			if (cameraStartPending) {
				cameraStartPending = false

				// Only the first entry of CAMERA_PERMISSIONS is checked.
				if (PermissionUtils.hasSelfPermissions(
						requireActivity(),
						*CAMERA_PERMISSIONS.take(1).toTypedArray()
					)
				) {
					// PERMISSION GRANTED --
					startCamera()
				} else {
					if (PermissionUtils.shouldShowRequestPermissionRationale(
							this,
							*CAMERA_PERMISSIONS.take(1).toTypedArray()
						)
					) {

						// Both dialog buttons act through this request object, with codes 2 and 3.
						val permissionRequest = CameraPermissionRequest(this)
						context?.let {
							AlertDialog.Builder(it)
								.setNegativeButton(
									getString(android.R.string.cancel),
									PermissionDialogClickListener(
										permissionRequest,
										2
									)
								)
								.setPositiveButton(
									getString(android.R.string.ok),
									PermissionDialogClickListener(
										permissionRequest,
										3
									)
								)
								.setCancelable(false)
								.setTitle(R.string._confirmAlertTitle)
								.setMessage((R.string.NSCameraUsageDescription))
								.show()
						}
					} else {
						// The answer arrives in onRequestPermissionsResult with code 1.
						requestPermissions(
							CAMERA_PERMISSIONS,
							1
						)
					}
				}
			}
		}
	}

	/**
	 * Compares the platform check with PERMISSION_GRANTED and logs the outcome before returning
	 * it.
	 */
	fun hasCameraPermission(): Boolean {
		val granted: Boolean =
			ContextCompat.checkSelfPermission(
				requireContext(),
				Manifest.permission.CAMERA
			) == PackageManager.PERMISSION_GRANTED
		if (granted) {
			Log.i("WiFiScanQRFragment", "Permission granted: ${Manifest.permission.CAMERA}")
		} else {
			Log.i("WiFiScanQRFragment", "Permission NOT granted: ${Manifest.permission.CAMERA}")
		}
		return granted
	}

	///////////////////////////////////////////////////////////////////////////////////
	// Gateway connection:
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Connects to the gateway Wi-Fi network with the given credentials.
	 */
	fun connectToGateway(ssid: String, pwd: String) {
		// The progress indicator is dismissed in both the success and the error callback.
		showProgress(getString(R.string._pleaseWait))
		WifiConnectionManager.getInstance(null).connect(ssid, pwd).subscribe({
			dismissProgress()
			val callbacks = listener as GatewaySetupCallbacks
			val gateway = callbacks.session
			// When no session is held, the user is sent to discovery for gateways of type season.
			if (gateway != null) {
				// As after joining the hotspot from the explanation step: back to the list, then
				// connect the chosen gateway.
				callbacks.activity.popToManageGateways()
				SessionStatusConsumer(callbacks.activity, gateway, 1).accept(Unit)
			} else {
				callbacks.activity.showDiscoverGateways(Zehnder.SearchGatewayResponse.GatewayType.season)
			}
		}, { error ->
			logger.error("Failed to connect:", error)
			dismissProgress()
			context?.let {
				// A disabled Wi-Fi radio gets its own message; any other error gets the generic
				// one, and no dialog appears once the fragment has no context.
				if (error is WifiConnectionManager.WifiDisabledException) {
					AlertDialog.Builder(it)
						.setPositiveButton(
							getString(android.R.string.ok),
							DialogCancelClickListener(this, 1)
						)
						.setCancelable(false)
						.setTitle(R.string._errorAlertTitle)
						.setMessage((R.string.Wifi_CannotConnect_WifiDisabled))
						.show()
				} else {
					AlertDialog.Builder(it)
						.setPositiveButton(
							getString(android.R.string.ok),
							DialogCancelClickListener(this, 2)
						)
						.setCancelable(false)
						.setTitle(R.string._errorAlertTitle)
						.setMessage((R.string.Wifi_CannotConnect))
						.show()
				}
			}
		})
	}

	///////////////////////////////////////////////////////////////////////////////////
	// QR Code Handling:
	///////////////////////////////////////////////////////////////////////////////////

	companion object {
		const val DEFAULT_VALUE = 0x00

		@JvmStatic
		fun showInvalidQrCodeAlert(fragment: WifiQrScanFragment) {
			fragment.logger.error("Invalid QR code")
			fragment.context?.let {
				AlertDialog.Builder(it)
					.setPositiveButton(
						fragment.getString(android.R.string.ok),
						DialogCancelClickListener(fragment, 0)
					)
					.setCancelable(false)
					.setTitle(R.string._errorAlertTitle)
					.setMessage((R.string.ScanWifiQR_InvalidQrCodeScanned))
					.show()
			}
		}
	}
}
