package app.discovery

import app.injection.UuidCodec
import com.zehnder.proto.Zehnder
import java.net.InetAddress
import java.util.UUID

/**
 * A gateway that answered the discovery broadcast: its UUID, its LAN address and its type, read
 * from the SearchGatewayResponse. The second constructor takes the UUID and type from elsewhere.
 */
class DiscoveredGateway(
    response: Zehnder.SearchGatewayResponse,
    @JvmField val uuid: UUID?,
    @JvmField val type: Zehnder.SearchGatewayResponse.GatewayType
) {
    @JvmField
    val address: InetAddress = InetAddress.getByName(response.networkInformation.ip)

    constructor(response: Zehnder.SearchGatewayResponse) : this(
        response,
        if (response.hasUuid()) UuidCodec.fromBytes(response.uuid.toByteArray()) else null,
        response.type
    )

    /** The text shown under the address in the search results: the gateway's UUID. */
    fun getTitle(): String = uuid?.toString() ?: type.name

    override fun toString(): String = "DiscoveredGateway($uuid, ${address.hostAddress}, $type)"
}
