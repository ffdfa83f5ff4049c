package io.github.valtetor.murdermystery.common.psycho;

/**
 * Behavior stage of a murderer villager, chosen from its suspicion level.
 *
 * <ul>
 *   <li>STAGE_1_SUBTLE</li>
 *   <li>STAGE_2_NOTICEABLE</li>
 *   <li>STAGE_3_HIGHLY_SUSPICIOUS</li>
 * </ul>
 */
public enum PsychoState {
    /**
     * Declared in rising order; computeStage switches at suspicion 30 and 70.
     */
    STAGE_1_SUBTLE,
    STAGE_2_NOTICEABLE,
    STAGE_3_HIGHLY_SUSPICIOUS
}
