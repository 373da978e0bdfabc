/*
 * Gives one particle to ParticleEmitter.updateParticles, using an EmitterConfig whose three
 * conditions are the fixed expressions "4", "1" and "1" in an empty scene. After one step the
 * particle's bounds are checked. Then up to five more steps must remove it from the list.
 */
package app.layer.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.animation.host.Scenes;
import app.animation.value.ActionCondition;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleEmitterTest {

    @Test
    public void particlesMoveAlongTheirPathShrinkingUntilDropped() throws Exception {
        Scenes scene = new Scenes("<Scene/>");
        EmitterConfig config = new EmitterConfig(16,
                new ActionCondition(scene.host, null, "4", 1, null, false),
                new ActionCondition(scene.host, null, "1", 1, null, false),
                new ActionCondition(scene.host, null, "1", 1, null, false));
        LayoutMetrics particle = new LayoutMetrics();
        particle.strokeWidth = 100;
        particle.density = 200;
        particle.scaleY = 10;
        particle.offsetTop = 10;
        ArrayList<LayoutMetrics> particles = new ArrayList<>();
        particles.add(particle);
        ParticleEmitter emitter = new ParticleEmitter();

        // The first step computes the particle's bounds from the fields set above.
        emitter.updateParticles(particles, config);
        assertEquals(9, particle.bounds.width());
        // After one step the top-left corner may lie up to 8 px from (100, 200) on either axis.
        assertTrue(Math.abs(particle.bounds.left - 100) <= 8 && Math.abs(particle.bounds.top - 200) <= 8);
        // Stops early once the list is empty, so at most five more steps run.
        for (int i = 0; i < 5 && !particles.isEmpty(); i++) {
            emitter.updateParticles(particles, config);
        }
        assertTrue(particles.isEmpty());
    }
}
