/*
 * Acts as one RxJava Function whose behaviour is chosen by kind at construction time; each kind
 * expects its own tuple type and turns task state into a label for the task list. Some kinds
 * return a bare String and others return a Pair of the enabled flag and the label. Texts come from
 * string resources and are mostly uppercased, and durations are rendered through ResourceResolver.
 * If kind does not match the type of the emitted object, the cast throws ClassCastException.
 */
package ui.tasks.listeners;

import android.text.format.DateUtils;

import app.milevex.ScheduleController;
import app.injection.Duration;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.dashboard.tasks.TaskListFragment;

import io.reactivex.functions.Function;

import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Septet;
import org.javatuples.Triplet;
import org.threeten.bp.Instant;

public final class TaskLabelMapper implements Function {
	public final TaskListFragment fragment;
	/**
	 * Values 0 to 6 pick a case below, and any other value falls to the heater case that reads a
	 * Quartet of mode, flag, duration and instant.
	 */
	public final int kind;


	public TaskLabelMapper(TaskListFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final Object apply(Object obj) {
		String result = "";

		switch (kind) {
			case 0: {
				Triplet triplet = (Triplet) obj;
				Boolean enabled = (Boolean) triplet.getValue0();
				Duration duration = (Duration) triplet.getValue1();
				// Shows the off text when the feature is disabled or has no duration, so a value
				// of (true, null, …) still gives the off text.
				return enabled.booleanValue() && duration != null
						? ResourceResolver.resolveString(duration.toMessage(), fragment.getContext())
						: fragment.getString(R.string._off).toUpperCase();
			}
			case 1: {
				Pair bypassPair = (Pair) obj;
				ScheduleController.FanMode mode = (ScheduleController.FanMode) bypassPair.getValue0();
				// Any mode other than the three listed leaves result as the empty string.
				switch (mode) {
					case AUTO:
						result = fragment.getString(R.string.TaskMenuBypass_title).toUpperCase();
						break;
					case FULL:
						result = fragment.getString(R.string.TaskMenuBypass_full).toUpperCase();
						break;
					case NONE:
						result = fragment.getString(R.string.TaskMenuBypass_none).toUpperCase();
						break;
					default:
						break;
				}
				return result;
			}
			case 2: {
				Septet septet = (Septet) obj;
				// Reads only slots 0, 4 and 5 of the septet, and unboxing requires the two flags
				// to be non-null.
				boolean enabled = (Boolean) septet.getValue0();
				boolean active = (Boolean) septet.getValue4();
				Duration duration = (Duration) septet.getValue5();
				// Unlike case 0, duration is not checked for null, so an active state needs a
				// duration.
				String label = active ? ResourceResolver.resolveString(duration.toMessage(), fragment.getContext())
						: fragment.getString(R.string._off).toUpperCase();
				return new Pair<>(enabled, label);
			}
			case 3: {
				Quartet quartet = (Quartet) obj;
				boolean enabled = (Boolean) quartet.getValue0();
				boolean active = (Boolean) quartet.getValue1();
				Duration duration = (Duration) quartet.getValue2();
				String label = active ? ResourceResolver.resolveString(duration.toMessage(), fragment.getContext())
						: fragment.getString(R.string.TaskMenuComfoCool_auto).toUpperCase();
				return new Pair<>(enabled, label);
			}
			case 4: {
				Quartet ventilationQuartet = (Quartet) obj;
				Duration supply = (Duration) ventilationQuartet.getValue1();
				Duration extract = (Duration) ventilationQuartet.getValue3();
				// Supply takes precedence: supply 3600 s with extract 1800 s gives the supply
				// text, and when both are zero or null the title is shown.
				return supply != null && supply.seconds != 0
						? fragment.getString(R.string.TaskMenuVentilation_supply).toUpperCase()
						: extract != null && extract.seconds != 0
						? fragment.getString(R.string.TaskMenuVentilation_extract).toUpperCase()
						: fragment.getString(R.string.TaskMenuVentilation_title).toUpperCase();
			}
			case 5: {
				Pair exhaustPair = (Pair) obj;
				boolean enabled = (Boolean) exhaustPair.getValue0();
				Instant until = (Instant) exhaustPair.getValue1();
				// Instant.MAX marks an open-ended period: enabled with MAX shows the on text,
				// enabled with any other instant shows that time formatted with the fixed flags,
				// and disabled shows off.
				return enabled
						? until != Instant.MAX
						? DateUtils.formatDateTime(fragment.getContext(), until.toEpochMilli(), 131093)
						: fragment.getString(R.string._on).toUpperCase()
						: fragment.getString(R.string._off).toUpperCase();
			}
			case 6: {
				Optional comfortOption = (Optional) obj;
				// An empty Optional yields the empty string held in result.
				return comfortOption.isPresent()
						? ResourceResolver.resolveString(((ScheduleController.ComfortProfile) comfortOption.get()).description(),
						fragment.getContext()).toUpperCase()
						: result;
			}
			default: {
				Quartet heaterQuartet = (Quartet) obj;
				ScheduleController.H23Mode mode = (ScheduleController.H23Mode) heaterQuartet.getValue0();
				boolean enabled = (Boolean) heaterQuartet.getValue1();
				Duration duration = (Duration) heaterQuartet.getValue2();
				Instant until = (Instant) heaterQuartet.getValue3();
				// The scheduler text stays when the heater is disabled, the mode is null or no
				// case matches; otherwise the label is the mode word, a space and the duration.
				String label = fragment.getString(R.string.TaskMenuPostHeater_scheduler).toUpperCase();
				if (enabled && mode != null) {
					switch (mode) {
						case OFF:
							label = fragment.getString(R.string.MileVexQScheduleH23ModeValues_off).toUpperCase()
									+ " " + ResourceResolver.resolveString(duration.toMessage(), fragment.getContext());
							break;
						case HEAT:
							label = fragment.getString(R.string.MileVexQScheduleH23ModeValues_heat).toUpperCase()
									+ " " + ResourceResolver.resolveString(duration.toMessage(), fragment.getContext());
							break;
						case COMFORT:
							label = fragment.getString(R.string.MileVexQScheduleH23ModeValues_comfort).toUpperCase()
									+ " " + ResourceResolver.resolveString(duration.toMessage(), fragment.getContext());
							break;
						default:
							break;
					}
				}
				return new Pair<>(enabled, label);
			}
		}
	}

}
