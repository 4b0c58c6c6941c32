/* Stand-in for Relics' ActiveAbilitiesClientHandler: the active abilities of the equipped relics, and the ability wheel key (Left Alt). */
package it.hurts.sskirillss.relics.client.handlers;

import java.util.ArrayList;
import java.util.List;

public class ActiveAbilitiesClientHandler {

    public static final List<String> equippedAbilities = new ArrayList<>();
    public static boolean keyDown;

    public static List<String> gatherReferences() {
        return new ArrayList<>(equippedAbilities);
    }

    public static boolean isAbilityListKeyDown() {
        return keyDown;
    }
}
