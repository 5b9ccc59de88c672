/*
 * A BiFunction whose result depends on kind. Any non-zero kind folds an optional operation mode
 * and an optional operational state into one AppModel.AppState. Kind 0 takes a Pair and a login
 * state and returns a new Pair of the old pair's second element and the new login state. When each
 * result is fed back in as the pair, this pairs the previous login state with the current one.
 */
package com.zenberel.comfocontrol.model;

import androidx.core.util.Pair;

import com.annimon.stream.Optional;

import app.milevex.ServiceNode;

import io.reactivex.functions.BiFunction;

public final class StatusCombiner implements BiFunction {
    public final int kind;

    public StatusCombiner(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object object, final Object object2) {
        if (this.kind != 0) {
            // The operational state takes precedence over the operating mode.
            final Optional optional = (Optional) object;
            final Optional optional2 = (Optional) object2;
            // An absent operational state, or one that is not listed, falls through to the
            // operation-mode check.
            if (optional2.isPresent()) {
                switch ((ServiceNode.OperationalState) optional2.get()) {
                    case COMMISSIONINGWIZARD:
                        return AppModel.AppState.COMMISSIONING_WIZARD;
                    case FILTERWIZARD:
                        return AppModel.AppState.FILTER_WIZARD;
                    case RECOVERYMODE:
                        return AppModel.AppState.RECOVERY_MODE;
                    case ZENSADEX:
                        return AppModel.AppState.SERVICE_PRINT;
                    case SELFTEST:
                        return AppModel.AppState.SELF_TEST;
                    default:
                        break;
                }
            }
            // For example, an absent state with mode AWAY gives AWAY, while a FILTERWIZARD state
            // gives FILTER_WIZARD whatever the mode is.
            if (optional.isPresent()) {
                switch ((ServiceNode.OperationMode) optional.get()) {
                    case INITIALIZATION:
                        return AppModel.AppState.INITIALIZATION;
                    case FILTERWIZARD:
                        return AppModel.AppState.FILTER_WIZARD;
                    case COMMISSIONINGWIZARD:
                        return AppModel.AppState.COMMISSIONING_WIZARD;
                    case SUPPLIERFACTORY:
                        return AppModel.AppState.SUPPLIER_FACTORY;
                    case ZEHNDERFACTORY:
                        return AppModel.AppState.ZEHNDER_FACTORY;
                    case STANDBY:
                        return AppModel.AppState.STANDBY_FIRE_ALARM;
                    case AWAY:
                        return AppModel.AppState.AWAY;
                    case DFC:
                        return AppModel.AppState.DFC;
                    default:
                        break;
                }
            }
            // When nothing matches, including when both are absent, the result is
            // NORMAL_OPERATION.
            return AppModel.AppState.NORMAL_OPERATION;
        }
        // For example, pair (A, B) with new state C yields (B, C). The old first element is
        // dropped.
        final Cloud.LoginState loginState = (Cloud.LoginState) object2;
        final Pair pair = (Pair) object;
        return Pair.create((Cloud.LoginState) pair.second, loginState);
    }
}
