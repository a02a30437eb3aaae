package unnamed;

/**
 * Whose thing an effect hits: a player's plane or an enemy's turret.
 */
public enum EffectKind {
    PLAYER, ENEMY
}
