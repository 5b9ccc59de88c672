package com.zenberel.comfocontrol.model;

import com.annimon.stream.Optional;
import com.zehnder.proto.Zehnder;

import app.domain.Version;

import gateway.Gateway;

import io.reactivex.functions.Function;

/**
 * Maps an optional version to Boolean.TRUE if it is present and either the gateway is of type season
 * or the version is at least U1.1.14.
 */
public final class FirmwareSupportMapper implements Function<Optional<Version>, Boolean> {
	final static private Version MIN_VERSION = new Version("U1.1.14");
	public final Optional<Gateway> gateway;
	public FirmwareSupportMapper(Optional<Gateway> gateway) {
		this.gateway = gateway;
	}

	/**
	 * An absent version always yields false. When a version is present, the gateway must be
	 * present too, since get() is unguarded. E.g. U1.1.13 on a non-season gateway gives false.
	 */
	@Override
	public Boolean apply(Optional<Version> version) {
		boolean result = false;
		if (version.isPresent()) {
			result =
				gateway.get().gatewayType == Zehnder.SearchGatewayResponse.GatewayType.season ||
				version.get().compareTo(MIN_VERSION) >= 0;
		}
		return result;
	}
}
