/*
 * Finds gateways on the local Wi-Fi network by broadcasting a protobuf search request over UDP and
 * collecting the replies. start stores the completion callback and moves to an IO thread for
 * sendDiscovery. sendDiscovery computes the broadcast address from DHCP info, starts a receiver,
 * sends the request, and then schedules either a resend or, after the last attempt, a timeout that
 * calls finish. receiveDiscovery records each distinct gateway in results, a list it locks
 * together with finish, and then either ends the search or reads again. finish closes the socket,
 * reports once through the stored callback and clears it so start can run again.
 */
package app.discovery

import android.content.Context
import android.net.wifi.WifiManager
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.Application
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

class GatewayDiscovery(private val application: Application) {
    /**
     * Reasons handed to the completion callback in place of a list; wherever finish or start
     * passes one of these, the list argument is null.
     */
    enum class DiscoveryError {
        ALREADY_RUNNING, NOTHING_FOUND, INTERNAL_ERROR;
    }

    private val logger = LoggerFactory.getLogger(GatewayDiscovery::class.java)

    private val port: Int = 56747

    /**
     * With a 1 second delay and 2 attempts, requests go out at about 0 s and 1 s, and the timeout
     * finish runs at about 2 s.
     */
    private val retryDelay: Long = 1 // Seconds
    private val maxAttempts = 2

    private val gatewayByAddress = mapOf(
        "192.168.1.65" to Pair(
            UUID.fromString("002f0038-5107-4000-8000-343530343434"),
            Zehnder.SearchGatewayResponse.GatewayType.lanc
        ),
        "192.168.10.54" to Pair(
            UUID.fromString("003f0038-5106-4000-8000-343135393136"),
            Zehnder.SearchGatewayResponse.GatewayType.lanc
        ),
        "192.168.1.245" to Pair(
            UUID.fromString("002E0045-500D-4000-8000-563641343520"),
            Zehnder.SearchGatewayResponse.GatewayType.season
        )
    )

    private val requestBytes: ByteArray = Zehnder.DiscoveryOperation.newBuilder()
        .setSearchGatewayRequest(Zehnder.SearchGatewayRequest.getDefaultInstance()).build()
        .toByteArray()

    /**
     * Created by sendDiscovery and shared with the receiver; finish closes it, which makes a
     * blocked receive fail.
     */
    private var socket: DatagramSocket? = null
    private var sendThread: Thread? = null
    private var results = arrayListOf<DiscoveredGateway>()

    /**
     * Non-null while a search runs, so start uses it as the busy flag; finish clears it after
     * reporting.
     */
    private var completion: ((List<DiscoveredGateway>?, DiscoveryError?) -> Unit)? = null
    private var targetId: UUID? = null

    private var stopped = false
    private var attempts = 0

    fun start(targetId: UUID?, completion: (List<DiscoveredGateway>?, DiscoveryError?) -> Unit) {
        // A second start gets ALREADY_RUNNING at once, on the caller's thread, and leaves the
        // running search untouched.
        if (this.completion != null) {
            logger.error("Already running")

            completion.invoke(null, DiscoveryError.ALREADY_RUNNING)
            return
        }
        this.completion = completion
        this.targetId = targetId

        // Resetting the per-run state lets the same instance start again after finish.
        results = arrayListOf()
        stopped = false
        attempts = 0

        // Socket setup and send are blocking network I/O, so they run off the caller's thread.
        Observable.just(Unit)
            .observeOn(Schedulers.io())
            .subscribe(CallbackConsumer(0) { sendDiscovery() })
    }

    fun finish(error: DiscoveryError?) {
        // Set first so that a resend scheduled earlier sees it and skips sendDiscovery.
        stopped = true

        try {
            sendThread?.interrupt()
        } catch (e: Exception) {
        }

        sendThread = null

        try {
            socket?.close()
        } catch (e: Throwable) {
        }

        socket = null

        // The error path reports only the error and drops any results gathered so far.
        if (error != null) {
            logger.error("Error: ", error)
            completion?.invoke(null, error).also { completion = null; targetId = null }
            return
        }

        // With a target, only that gateway is reported even if others replied. Without one, every
        // distinct reply is reported. An empty outcome becomes NOTHING_FOUND in both cases.
        synchronized(results) {
            targetId?.also {
                findResult()?.let { completion?.invoke(listOf(it), null) }
                    ?: completion?.invoke(null, DiscoveryError.NOTHING_FOUND)
            }
                ?: if (results.size > 0) completion?.invoke(results, null) else completion?.invoke(
                    null,
                    DiscoveryError.NOTHING_FOUND
                )
        }

        // With the callback cleared, a later finish, such as the timeout after an early reply,
        // reports nothing.
        completion = null
        targetId = null
    }

    fun findResult(): DiscoveredGateway? {
        return targetId?.let { results.firstOrNull { it.uuid == targetId } }
    }

    private fun sendDiscovery() {
        logger.debug("")

        // Counted before the send, so a failed send still uses up an attempt.
        attempts++

        try {
            // Reused across retries so replies to every send arrive on the one local port the
            // receiver reads.
            socket = socket ?: DatagramSocket()
            socket!!.broadcast = true

            val wifi =
                application.getSystemService(Context.WIFI_SERVICE) as WifiManager

            val broadcastAddress = wifi.dhcpInfo?.let { dhcp ->
                val broadcast =
                    (dhcp.ipAddress and dhcp.netmask) or dhcp.netmask.inv()
                // Byte k takes bits 8k to 8k+7, so the lowest byte of the int becomes the first
                // octet.
                val quads = ByteArray(4) { k -> ((broadcast shr k * 8) and 0xff).toByte() }
                InetAddress.getByAddress(quads)
            }

            if (broadcastAddress != null) {
                logger.debug("Send discovery to $broadcastAddress:PORT")

                val packet =
                    DatagramPacket(
                        requestBytes,
                        requestBytes.size,
                        broadcastAddress,
                        this.port
                    )

                // Only the first send of a run starts a receiver thread; later reads continue as
                // IO tasks.
                if (sendThread == null) sendThread = Thread { receiveDiscovery() }.also { it.start() }
                socket!!.send(packet)

                if (attempts < maxAttempts) {
                    Observable.just(Unit)
                        .delay(retryDelay, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(CallbackConsumer(2) { if (!stopped) sendDiscovery() })
                } else {
                    Observable.just(Unit)
                        .delay(retryDelay, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CallbackConsumer(3) { finish(null) })
                }
            } else {
                // Missing DHCP info lands in the catch below and ends the run with INTERNAL_ERROR.
                throw Throwable("Cannot get broadcast address")
            }
        } catch (e: Throwable) {
            logger.error("Cannot send discovery", e)
            // Failures are reported on the main thread, the thread every other finish call is
            // scheduled on.
            Observable.just(Unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackConsumer(4) { finish(DiscoveryError.INTERNAL_ERROR) })
        }
    }

    private fun receiveDiscovery() {
        logger.debug("")

        try {
            // A reply longer than 1024 bytes is cut to the buffer size.
            val packet = DatagramPacket(ByteArray(1024), 1024)
            socket!!.receive(packet)

            val operation =
                Zehnder.DiscoveryOperation.parseFrom(packet.data.copyOf(packet.length))!!

            // Every reply is built from the response alone, keeping its own uuid and type.
            val gateway = DiscoveredGateway(operation.searchGatewayResponse)

            synchronized(results) {
                var added = false

                // A gateway that answers both broadcasts is kept once, matched by uuid.
                if (results.indexOfFirst { it.uuid == gateway.uuid } < 0) {
                    added = true
                    results.add(gateway)
                }

                // Without a target, the first reply ends the search. With one, only the target's
                // reply ends it; other gateways keep it listening.
                if (targetId == null || gateway.uuid == targetId) {
                    logger.debug("-> Finish")

                    Observable.just(Unit)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CallbackConsumer(5) { finish(null) })
                } else {
                    logger.debug("Continue receive")

                    // Each further read is a new IO task, so the wait for the next packet is not a
                    // loop inside this call.
                    Observable.just(Unit)
                        .observeOn(Schedulers.io())
                        .subscribe(CallbackConsumer(6) { receiveDiscovery() })
                }
            }
        } catch (e: Throwable) {
            // A receive blocked when finish closes the socket also fails and lands here; the
            // finish it schedules then finds no callback and reports nothing.
            logger.error("Cannot receive discovery", e)

            Observable.just(Unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackConsumer(7) { finish(DiscoveryError.INTERNAL_ERROR) })
        }
    }
}
