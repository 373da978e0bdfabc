package app.layer.image;

import app.animation.value.ActionCondition;

/**
 * Settings of a ParticleEmitter: size is the particle size (at least 16), radiusDivisor divides it
 * into the spread of the control points, speed is the path step per update and decay the shrink
 * per update.
 */
public class EmitterConfig {
    public int size;
    public ActionCondition radiusDivisor;
    public ActionCondition speed;
    public ActionCondition decay;

    public EmitterConfig(int size, ActionCondition radiusDivisor, ActionCondition speed, ActionCondition decay) {
        this.size = size;
        this.radiusDivisor = radiusDivisor;
        this.speed = speed;
        this.decay = decay;
    }
}
