package app.ui.navigation;

import app.callbacks.VentilationControl;
import app.device.Node;
import app.injection.Message2;
import app.observable.ObservableMap;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.advanced.ConfigurationListFragment;
import com.zenberel.comfocontrol.ui.dashboard.home.HomeFragment;

import io.reactivex.functions.BiFunction;

import org.slf4j.Logger;

/**
 * Kind 0 turns a connection flag and a node change into a Boolean. Any other kind joins two status
 * messages into one string.
 */
public class CombinedStatusFunction implements BiFunction {

	public final int kind;
	public final Object argument;
	
	public CombinedStatusFunction(Object argument, int kind)
	{
		this.argument = argument;
		this.kind = kind;
	}
	
	@Override
	public Object apply(Object p1, Object p2)
	{
		switch (kind)
		{
			case 0:
			{
				VentilationControl ventilationControl = (VentilationControl) argument;
				Optional<Boolean> mqttConnected = (Optional<Boolean>) p1;
				ObservableMap.MapChange changedNodes = (ObservableMap.MapChange) p2;
				ConfigurationListFragment instance = ConfigurationListFragment.instance;
				// True when mqttConnected holds TRUE or at least one DALVATOR node exists, so an
				// empty Optional or FALSE falls back to the node count. p2 is cast, but only the
				// current node list is counted.
				return Boolean.TRUE.equals(mqttConnected.orElse(null)) || ventilationControl.gateway.getNodesOfType(Node.ProductId.DALVATOR).size() > 0;
			}
			default:
			{
				HomeFragment fragment = (HomeFragment) argument;
				Message2 temp1 = (Message2) p1;
				Message2 temp2 = (Message2) p2;
				Logger logger = HomeFragment.logger;
				// If either message is null the result is an empty string, never a single status.
				if(temp1 != null && temp2 != null)
				{
					String status1 = ResourceResolver.resolveString(temp1, fragment.getContext());
					String status2 = ResourceResolver.resolveString(temp2, fragment.getContext());
					// Example: statuses "A" and "B" give "A\nB", one per line.
					return status1+"\n"+status2;
				}
				else
					return "";
				
			}
		}
	}
}
