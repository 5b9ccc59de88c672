/*
 * Bundles several small callbacks into one class whose mode field picks the behaviour. As a
 * Callback it logs a failed gateway name write for any mode other than 1, 2, 4 and 16. As an
 * IntFunction it creates String arrays of the requested size, and as a Predicate it checks that
 * Optional values are present. The gateway operation-result and perform hooks take no action.
 */
package app.installer.callbacks;

import com.annimon.stream.Optional;
import com.annimon.stream.function.IntFunction;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.ui.setupgateway.EditGatewayFragment;

import gateway.Gateway;

import app.action.Action2;

import app.protocol2.Callback;

import io.reactivex.functions.Predicate;

import org.javatuples.Triplet;

public final class GenericCallback implements Action2, Callback, IntFunction, Predicate<Object>, Gateway.OperationCallback
{

    // Selects which caller's behaviour applies
    public final int mode;


    public GenericCallback(final int mode)
    {
        this.mode = mode;
    }



    // -- <OperationCallback> -------------------------------------------------

    @Override
    public void onResult(final boolean success, final Zehnder.GatewayOperation.GatewayResult result)
    {
    }

    @Override
    public void perform() {}



    // -- <Callback> ----------------------------------------------------------

    @Override
    public void onResult(final boolean success) {

        // Modes 1, 2, 4 and 16 ignore the outcome entirely; every other mode stays silent on
        // success and logs only when the write failed.
        switch (mode)
        {
            case 1:
            case 2:
            case 4:
            case 16:
                break;

            default:
            {
                if (!success) {
                    EditGatewayFragment.LOG.error("Cannot write name");
                }
            }
            break;
        }
    }



    // -- <IntFunction> -------------------------------------------------------

    @Override
    public Object apply(final int size)
    {
        // For example, apply(3) returns a new String[3] holding nulls; a negative size throws
        // NegativeArraySizeException.
        return new String[size];
    }



    // -- <Predicate> ---------------------------------------------------------

    @Override
    public boolean test(final Object value)
    {
        // Modes 6 to 9 run the same check: the value must be a Triplet whose three elements are
        // all Optionals, and the test passes only when all three are present. Example:
        // (Optional.of(a), Optional.empty(), Optional.of(c)) gives false.
        switch (mode)
        {
            // .VentPresetDetailFragment
            case 6:
            {
                final Triplet<?, ?, ?> tuple = (Triplet<?, ?, ?>)(value);
                final Optional<?>      topt  = (Optional<?>)(tuple.getValue0());
                final Optional<?>      winter= (Optional<?>)(tuple.getValue1());
                final Optional<?>      sstart= (Optional<?>)(tuple.getValue2());
                // The check short-circuits, so later elements are not inspected once an earlier
                // one is empty.
                return topt.isPresent() && winter.isPresent() && sstart.isPresent();
            }
            case 7:
            {
                final Triplet<?, ?, ?> tuple = (Triplet<?, ?, ?>)(value);
                final Optional<?>      topt  = (Optional<?>)(tuple.getValue0());
                final Optional<?>      winter= (Optional<?>)(tuple.getValue1());
                final Optional<?>      sstart= (Optional<?>)(tuple.getValue2());
                return topt.isPresent() && winter.isPresent() && sstart.isPresent();
            }
            case 8:
            {
                final Triplet<?, ?, ?> tuple = (Triplet<?, ?, ?>)(value);
                final Optional<?>      topt  = (Optional<?>)(tuple.getValue0());
                final Optional<?>      winter= (Optional<?>)(tuple.getValue1());
                final Optional<?>      sstart= (Optional<?>)(tuple.getValue2());
                return topt.isPresent() && winter.isPresent() && sstart.isPresent();
            }
            case 9:
            {
                final Triplet<?, ?, ?> tuple = (Triplet<?, ?, ?>)(value);
                final Optional<?>      topt  = (Optional<?>)(tuple.getValue0());
                final Optional<?>      winter= (Optional<?>)(tuple.getValue1());
                final Optional<?>      sstart= (Optional<?>)(tuple.getValue2());
                return topt.isPresent() && winter.isPresent() && sstart.isPresent();
            }

            default:
            {
                // Any other mode expects a single Optional and passes when it holds a value; a
                // value of another type throws ClassCastException.
                final Optional<?> opt      = (Optional<?>)(value);
                return !opt.isEmpty();
            }
        }
    }



}
