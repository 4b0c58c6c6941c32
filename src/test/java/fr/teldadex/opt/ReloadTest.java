/*
 * Edits the config file of the running shared game and checks what the mod picks up. Changed value
 * keys are applied and logged in one line. A changed module switch is ignored. Invalid values fall
 * back. A file whose timestamp has not moved is not read again.
 */
package fr.teldadex.opt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.teldadex.opt.core.TeldaDexOptConfig;

import org.junit.jupiter.api.Test;

/** Job 3: value keys are re-read in game; module switches are not. */
class ReloadTest {

    @Test
    void changedValuesAreReloadedAndLoggedButSwitchesAreNot() throws Exception {
        String log = Game.log(() -> Game.edit("render.item_cull_distance=40", "render.be_cull_distance=50.5",
                "render.vivid_strength=0.25", "module.coe_kubejs_race_fix=false"));
        // 50.5 keeps its fraction; 0.25 is logged as a percentage.
        assertTrue(log.contains("values reloaded: items 40.0, machines 50.5, vividness 25%"), log);
        // Still enabled, though the file now says false.
        assertTrue(TeldaDexOptConfig.isEnabled(TeldaDexOptConfig.M_COE_KUBEJS_RACE));
        assertFalse(TeldaDexOptConfig.isEnabled("module.unknown"));

        // An unchanged file is not read again.
        assertFalse(Game.log(() -> Game.ticks(40)).contains("values reloaded"));
    }

    @Test
    void badOrMissingValuesFallBack() throws Exception {
        // 2 is above the range and comes back as 1.0.
        Game.edit("render.item_cull_distance=40", "render.vivid_strength=2");
        assertEquals(1.0D, TeldaDexOptConfig.vividStrength());
        // "far" is not a number, so the item distance falls back to 48.0 rather than the earlier
        // 40; -1 comes back as 0.
        Game.edit("render.item_cull_distance=far", "render.vivid_strength=-1");
        assertEquals(48.0D, TeldaDexOptConfig.itemCullDistance());
        assertEquals(0.0D, TeldaDexOptConfig.vividStrength());
        // A key deleted from the file keeps its last value.
        Game.edit("render.vivid_strength=0.6", "render.be_fade_scale=false");
        Game.edit("render.be_fade_scale");
        assertFalse(TeldaDexOptConfig.beFadeScale());
        // Restores values that other tests in this JVM expect, since they share the host and the
        // file.
        Game.edit("render.be_fade_scale=true", "render.item_cull_distance=48");
    }
}
