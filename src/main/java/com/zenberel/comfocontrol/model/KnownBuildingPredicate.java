/*
 * Keeps a cloud building unless its name, street, postcode and city all equal "unknown"; a single
 * real field is enough to keep it.
 */
package com.zenberel.comfocontrol.model;

import java.util.function.Predicate;

public final class KnownBuildingPredicate implements Predicate<Cloud.CloudBuilding>
	{
	@Override
	public boolean test(Cloud.CloudBuilding building)
		{
		// Filter invalid entries
		return !building.name.equals("unknown") || !building.street.equals("unknown") || !building.postcode.equals("unknown") || !building.city.equals("unknown");
		}
	}
