/*
 * Fills a ventilation node's error table, mapping each numeric error code to an identifier and a
 * translatable message key, and picks one of two numberings for codes from 70 up. Codes 21 to 69
 * are the same in both. From 70 on, a MileVexUnit that reports exactly version R1.4.0 gets a
 * shorter table ending at 86, and every other node gets a table ending at 104. The catalog
 * subscribes to the node's version value and clears and refills the table on each emission, so the
 * layout follows the version last reported. It also holds a relay for an alarm severity, which
 * starts empty.
 */
package app.milevex;

import app.device.Node;
import app.device2.MileVexUnit;
import app.domain.Version;
import app.injection.Message2;
import app.nodes.ErrorRegister;
import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import gateway.DispatchConsumer;
import io.reactivex.disposables.Disposable;

/**
 * Inherits node, errorDetails and errorListeners from ErrorRegister; the field initializers below
 * read all three.
 */
public final class ErrorCatalog extends ErrorRegister {

    /**
     * Only forwards the node; the relay and both subscriptions are created by field initializers,
     * which run after this super call returns.
     */
    public ErrorCatalog(Node node) {
        super(node);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Entries are written with put, so a second run over a filled map replaces codes it reuses but
     * keeps codes the new layout lacks. This is why the version callback clears the map first:
     * without the clear, going from the long layout to the short one would leave codes 87 to 104
     * from the old layout in place.
     */
    @Override
    public final void populateErrors() {
        // Codes 21 to 35 follow each other without gaps, and each message key here is
        // Error.MileVexQ followed by the identifier itself.
        this.errorDetails.put(21, new ErrorEntry("HRU_T_FIRE_ERR", new Message2("Error.MileVexQ.HRU_T_FIRE_ERR")));
        this.errorDetails.put(22, new ErrorEntry("T_HRU_ERR", new Message2("Error.MileVexQ.T_HRU_ERR")));
        this.errorDetails.put(23, new ErrorEntry("T_11_ERR", new Message2("Error.MileVexQ.T_11_ERR")));
        this.errorDetails.put(24, new ErrorEntry("T_11_LIMIT_ERR", new Message2("Error.MileVexQ.T_11_LIMIT_ERR")));
        this.errorDetails.put(25, new ErrorEntry("T_12_ERR", new Message2("Error.MileVexQ.T_12_ERR")));
        this.errorDetails.put(26, new ErrorEntry("T_12_LIMIT_ERR", new Message2("Error.MileVexQ.T_12_LIMIT_ERR")));
        this.errorDetails.put(27, new ErrorEntry("T_20_ERR", new Message2("Error.MileVexQ.T_20_ERR")));
        this.errorDetails.put(28, new ErrorEntry("T_20_LIMIT_ERR", new Message2("Error.MileVexQ.T_20_LIMIT_ERR")));
        this.errorDetails.put(29, new ErrorEntry("T_21_ERR", new Message2("Error.MileVexQ.T_21_ERR")));
        this.errorDetails.put(30, new ErrorEntry("T_21_LIMIT_ERR", new Message2("Error.MileVexQ.T_21_LIMIT_ERR")));
        this.errorDetails.put(31, new ErrorEntry("T_22_ERR", new Message2("Error.MileVexQ.T_22_ERR")));
        this.errorDetails.put(32, new ErrorEntry("T_22_LIMIT_ERR", new Message2("Error.MileVexQ.T_22_LIMIT_ERR")));
        this.errorDetails.put(33, new ErrorEntry("HRU_INIT_ERR", new Message2("Error.MileVexQ.HRU_INIT_ERR")));
        this.errorDetails.put(34, new ErrorEntry("HRU_FRONT_OPEN_ERR", new Message2("Error.MileVexQ.HRU_FRONT_OPEN_ERR")));
        this.errorDetails.put(35, new ErrorEntry("H_21_release_ERR", new Message2("Error.MileVexQ.H_21_release_ERR")));
        // Code 36 gets no entry. From 39 to 47 only odd codes are used, so 40, 42, 44, 46 and 48
        // are also absent.
        this.errorDetails.put(37, new ErrorEntry("H_21_P_ERR", new Message2("Error.MileVexQ.H_21_P_ERR")));
        this.errorDetails.put(38, new ErrorEntry("H_21_P_ratio_ERR", new Message2("Error.MileVexQ.H_21_P_ratio_ERR")));
        this.errorDetails.put(39, new ErrorEntry("H_11_ERR", new Message2("Error.MileVexQ.H_11_ERR")));
        this.errorDetails.put(41, new ErrorEntry("H_12_ERR", new Message2("Error.MileVexQ.H_12_ERR")));
        this.errorDetails.put(43, new ErrorEntry("H_20_ERR", new Message2("Error.MileVexQ.H_20_ERR")));
        this.errorDetails.put(45, new ErrorEntry("H_21_ERR", new Message2("Error.MileVexQ.H_21_ERR")));
        this.errorDetails.put(47, new ErrorEntry("H_22_ERR", new Message2("Error.MileVexQ.H_22_ERR")));
        // From 49 the codes run consecutively again up to 69, and this whole block is shared by
        // both layouts.
        this.errorDetails.put(49, new ErrorEntry("P_12_ERR", new Message2("Error.MileVexQ.P_12_ERR")));
        this.errorDetails.put(50, new ErrorEntry("P_22_ERR", new Message2("Error.MileVexQ.P_22_ERR")));
        this.errorDetails.put(51, new ErrorEntry("F_12_s_ERR", new Message2("Error.MileVexQ.F_12_s_ERR")));
        this.errorDetails.put(52, new ErrorEntry("F_22_s_ERR", new Message2("Error.MileVexQ.F_22_s_ERR")));
        this.errorDetails.put(53, new ErrorEntry("Ptot_12_s_ERR", new Message2("Error.MileVexQ.Ptot_12_s_ERR")));
        this.errorDetails.put(54, new ErrorEntry("Ptot_22_s_ERR", new Message2("Error.MileVexQ.Ptot_22_s_ERR")));
        this.errorDetails.put(55, new ErrorEntry("F_12_s_set_ERR", new Message2("Error.MileVexQ.F_12_s_set_ERR")));
        this.errorDetails.put(56, new ErrorEntry("F_22_s_set_ERR", new Message2("Error.MileVexQ.F_22_s_set_ERR")));
        this.errorDetails.put(57, new ErrorEntry("Qm_12_set_ERR", new Message2("Error.MileVexQ.Qm_12_set_ERR")));
        this.errorDetails.put(58, new ErrorEntry("Qm_22_set_ERR", new Message2("Error.MileVexQ.Qm_22_set_ERR")));
        this.errorDetails.put(59, new ErrorEntry("T_21_set_ERR", new Message2("Error.MileVexQ.T_21_set_ERR")));
        this.errorDetails.put(60, new ErrorEntry("T_22_set_ERR", new Message2("Error.MileVexQ.T_22_set_ERR")));
        this.errorDetails.put(61, new ErrorEntry("T_22_frost_ERR", new Message2("Error.MileVexQ.T_22_frost_ERR")));
        this.errorDetails.put(62, new ErrorEntry("Unbalance_ERR", new Message2("Error.MileVexQ.Unbalance_ERR")));
        this.errorDetails.put(63, new ErrorEntry("T_H_23_ERR", new Message2("Error.MileVexQ.T_H_23_ERR")));
        this.errorDetails.put(64, new ErrorEntry("T_C_23_ERR", new Message2("Error.MileVexQ.T_C_23_ERR")));
        this.errorDetails.put(65, new ErrorEntry("Present_T_room_ERR", new Message2("Error.MileVexQ.Present_T_room_ERR")));
        this.errorDetails.put(66, new ErrorEntry("Present_RF_ERR", new Message2("Error.MileVexQ.Present_RF_ERR")));
        this.errorDetails.put(67, new ErrorEntry("Present_IO_ERR", new Message2("Error.MileVexQ.Present_IO_ERR")));
        this.errorDetails.put(68, new ErrorEntry("Present_H_21_ERR", new Message2("Error.MileVexQ.Present_H_21_ERR")));
        // This is the last code common to both layouts; every code from 70 depends on the node
        // type and version read next.
        this.errorDetails.put(69, new ErrorEntry("Present_H_23_ERR", new Message2("Error.MileVexQ.Present_H_23_ERR")));
        // Read each time the table is populated (versionSubscription fills it again once the
        // version is known). A node that reports no version gives null here, and the short table
        // is then not chosen.
        Version currentVersion = (Version) this.node.nodeState.getValue().configRegister.getValue().value.getValue().orElse(null);
        // Units on version R1.4.0 use a shorter error numbering from 70 on
        if ((this.node instanceof MileVexUnit) && new Version("R1.4.0").equals(currentVersion)) {
            // The short layout has no Present_A or IO_A entries, so shared identifiers sit 4 lower
            // than in the long layout up to IO_G_T_outdoor_ERR, and 8 lower from T_22_MANUAL_ERR
            // on; for example, Standby_ERR is 76 here and 80 in the long layout.
            this.errorDetails.put(70, new ErrorEntry("Present_Hood_ERR", new Message2("Error.MileVexQ.Present_Hood_ERR")));
            this.errorDetails.put(71, new ErrorEntry("Present_CCOOL_ERR", new Message2("Error.MileVexQ.Present_CCOOL_ERR")));
            this.errorDetails.put(72, new ErrorEntry("Present_G_ERR", new Message2("Error.MileVexQ.Present_G_ERR")));
            this.errorDetails.put(73, new ErrorEntry("Filter_alarm_flag", new Message2("Error.MileVexQ.Filter_alarm_flag")));
            this.errorDetails.put(74, new ErrorEntry("Filter_ext_ERR", new Message2("Error.MileVexQ.Filter_ext_ERR")));
            this.errorDetails.put(75, new ErrorEntry("Filter_warning_flag", new Message2("Error.MileVexQ.Filter_warning_flag")));
            this.errorDetails.put(76, new ErrorEntry("Standby_ERR", new Message2("Error.MileVexQ.Standby_ERR")));
            // Code 77 means H_21_COMM_ERR here but Filter_alarm_flag in the long layout, so a code
            // can only be read correctly against the layout that was loaded.
            this.errorDetails.put(77, new ErrorEntry("H_21_COMM_ERR", new Message2("Error.MileVexQ.H_21_COMM_ERR")));
            this.errorDetails.put(78, new ErrorEntry("IO_hood_T_ERR", new Message2("Error.MileVexQ.IO_hood_T_ERR")));
            this.errorDetails.put(79, new ErrorEntry("IO_H_T_23_ERR", new Message2("Error.MileVexQ.IO_H_T_23_ERR")));
            this.errorDetails.put(80, new ErrorEntry("IO_G_T_outdoor_ERR", new Message2("Error.MileVexQ.IO_G_T_outdoor_ERR")));
            this.errorDetails.put(81, new ErrorEntry("T_22_MANUAL_ERR", new Message2("Error.MileVexQ.T_22_MANUAL_ERR")));
            // These cooling errors take their message keys from the ComfoCool namespace, not
            // MileVexQ, even though the node is the same.
            this.errorDetails.put(82, new ErrorEntry("CC_OVERHEAT_ERR", new Message2("Error.ComfoCool.CC_OVERHEAT_ERR")));
            this.errorDetails.put(83, new ErrorEntry("CC_COMP_ERR", new Message2("Error.ComfoCool.CC_COMP_ERR")));
            this.errorDetails.put(84, new ErrorEntry("CC_T_10_ERR", new Message2("Error.ComfoCool.CC_T_10_ERR")));
            this.errorDetails.put(85, new ErrorEntry("CC_T_13_ERR", new Message2("Error.ComfoCool.CC_T_13_ERR")));
            this.errorDetails.put(86, new ErrorEntry("CC_T_23_ERR", new Message2("Error.ComfoCool.CC_T_23_ERR")));
            // Returning here keeps the long layout from overwriting codes 70 to 86 and from adding
            // codes 87 to 104.
            return;
        }
        // Used for any version other than exactly R1.4.0, and for any node that is not a
        // MileVexUnit, whatever its version.
        this.errorDetails.put(70, new ErrorEntry("Present_A_1_ERR", new Message2("Error.MileVexQ.Present_A_1_ERR")));
        // Present_A_1_ERR to Present_A_4_ERR take codes 70 to 73, which pushes each shared entry
        // after them four codes higher.
        this.errorDetails.put(71, new ErrorEntry("Present_A_2_ERR", new Message2("Error.MileVexQ.Present_A_2_ERR")));
        this.errorDetails.put(72, new ErrorEntry("Present_A_3_ERR", new Message2("Error.MileVexQ.Present_A_3_ERR")));
        this.errorDetails.put(73, new ErrorEntry("Present_A_4_ERR", new Message2("Error.MileVexQ.Present_A_4_ERR")));
        this.errorDetails.put(74, new ErrorEntry("Present_Hood_ERR", new Message2("Error.MileVexQ.Present_Hood_ERR")));
        this.errorDetails.put(75, new ErrorEntry("Present_CCOOL_ERR", new Message2("Error.MileVexQ.Present_CCOOL_ERR")));
        this.errorDetails.put(76, new ErrorEntry("Present_G_ERR", new Message2("Error.MileVexQ.Present_G_ERR")));
        this.errorDetails.put(77, new ErrorEntry("Filter_alarm_flag", new Message2("Error.MileVexQ.Filter_alarm_flag")));
        this.errorDetails.put(78, new ErrorEntry("Filter_ext_ERR", new Message2("Error.MileVexQ.Filter_ext_ERR")));
        this.errorDetails.put(79, new ErrorEntry("Filter_warning_flag", new Message2("Error.MileVexQ.Filter_warning_flag")));
        this.errorDetails.put(80, new ErrorEntry("Standby_ERR", new Message2("Error.MileVexQ.Standby_ERR")));
        this.errorDetails.put(81, new ErrorEntry("H_21_COMM_ERR", new Message2("Error.MileVexQ.H_21_COMM_ERR")));
        this.errorDetails.put(82, new ErrorEntry("IO_hood_T_ERR", new Message2("Error.MileVexQ.IO_hood_T_ERR")));
        this.errorDetails.put(83, new ErrorEntry("IO_H_T_23_ERR", new Message2("Error.MileVexQ.IO_H_T_23_ERR")));
        this.errorDetails.put(84, new ErrorEntry("IO_G_T_outdoor_ERR", new Message2("Error.MileVexQ.IO_G_T_outdoor_ERR")));
        // IO_A_1_ERR to IO_A_4_ERR fill codes 85 to 88, so T_22_MANUAL_ERR and the cooling errors
        // after it sit eight above their short-layout codes; for example, CC_T_23_ERR is 94 here
        // instead of 86.
        this.errorDetails.put(85, new ErrorEntry("IO_A_1_ERR", new Message2("Error.MileVexQ.IO_A_1_ERR")));
        this.errorDetails.put(86, new ErrorEntry("IO_A_2_ERR", new Message2("Error.MileVexQ.IO_A_2_ERR")));
        this.errorDetails.put(87, new ErrorEntry("IO_A_3_ERR", new Message2("Error.MileVexQ.IO_A_3_ERR")));
        this.errorDetails.put(88, new ErrorEntry("IO_A_4_ERR", new Message2("Error.MileVexQ.IO_A_4_ERR")));
        this.errorDetails.put(89, new ErrorEntry("T_22_MANUAL_ERR", new Message2("Error.MileVexQ.T_22_MANUAL_ERR")));
        this.errorDetails.put(90, new ErrorEntry("CC_OVERHEAT_ERR", new Message2("Error.ComfoCool.CC_OVERHEAT_ERR")));
        this.errorDetails.put(91, new ErrorEntry("CC_COMP_ERR", new Message2("Error.ComfoCool.CC_COMP_ERR")));
        this.errorDetails.put(92, new ErrorEntry("CC_T_10_ERR", new Message2("Error.ComfoCool.CC_T_10_ERR")));
        this.errorDetails.put(93, new ErrorEntry("CC_T_13_ERR", new Message2("Error.ComfoCool.CC_T_13_ERR")));
        this.errorDetails.put(94, new ErrorEntry("CC_T_23_ERR", new Message2("Error.ComfoCool.CC_T_23_ERR")));
        // Codes 95 to 104 exist only in this layout, so on a node using the short layout they have
        // no entry at all.
        this.errorDetails.put(95, new ErrorEntry("T_hood_ERR", new Message2("Error.MileVexQ.T_hood_ERR")));
        this.errorDetails.put(96, new ErrorEntry("IO_hood_duty_ERR", new Message2("Error.MileVexQ.IO_hood_duty_ERR")));
        this.errorDetails.put(97, new ErrorEntry("QM_Constraint_min_ERR", new Message2("Error.MileVexQ.QM_Constraint_min_ERR")));
        this.errorDetails.put(98, new ErrorEntry("H_21_qm_min_ERR", new Message2("Error.MileVexQ.H_21_qm_min_ERR")));
        this.errorDetails.put(99, new ErrorEntry("config_ERR", new Message2("Error.MileVexQ.config_ERR")));
        this.errorDetails.put(100, new ErrorEntry("analysis_busy_warning", new Message2("Error.MileVexQ.analysis_busy_warning")));
        this.errorDetails.put(101, new ErrorEntry("ComfoNet_ERR", new Message2("Error.MileVexQ.ComfoNet_ERR")));
        this.errorDetails.put(102, new ErrorEntry("CO2_SENS_COUNT_ERR", new Message2("Error.MileVexQ.CO2_SENS_COUNT_ERR")));
        this.errorDetails.put(103, new ErrorEntry("CO2_SENS_TOO_MANY_ERR", new Message2("Error.MileVexQ.CO2_SENS_TOO_MANY_ERR")));
        // The identifier belongs to MileVexQ, but the message key is the CO2 sensor's.
        this.errorDetails.put(104, new ErrorEntry("CO2_SENS_GENERAL_ERR", new Message2("Error.CO2Sensor.SENSOR_ERR")));
    }

    /**
     * Declaration order gives ordinals 0, 1 and 2, so compareTo ranks ALARM highest and OK lowest.
     */
    public enum Severity {
        OK, WARNING, ALARM
    }

    /**
     * Starts as an empty Optional; because a BehaviorRelay replays its latest value to each new
     * subscriber, a subscriber sees "no severity" at once until a value is accepted.
     */
    public final BehaviorRelay<Optional<Severity>> alarmRelay = BehaviorRelay.createDefault(Optional.empty());
    /**
     * Field initializers run in declaration order, so this subscription is created before the
     * version subscription that follows it, and both after the superclass constructor. Each
     * Disposable is kept so that its subscription can be ended. The version callback ignores the
     * emitted value: it clears errorDetails and calls populateErrors, which reads the version back
     * from the node.
     */
    public final Disposable subscription = this.errorListeners.changes.subscribe(new DispatchConsumer(this, 3));
    /**
     * The version is usually read after this catalog is built, so the table is built again for
     * each version the node reports.
     */
    public final Disposable versionSubscription = this.node.nodeState.getValue().configRegister.getValue().value
            .subscribe(version -> { this.errorDetails.clear(); populateErrors(); });
}
