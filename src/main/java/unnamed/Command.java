/*
 * Abstract base whose subclasses supply a scene action and a boolean check over two sprites.
 */
package unnamed;

public abstract class Command {


    public abstract void execute(SceneCanvas scene, String[] text, int passedTime);

    
    public abstract boolean collides(AnimatedSprite thisSprite, AnimatedSprite otherSprite, int toleranceRadius);

    
}
