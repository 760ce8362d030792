// Stand-in for the gun mod's animation factory.
package com.tacz.guns.api.client.animation;

import com.tacz.guns.client.model.BedrockAnimatedModel;
import com.tacz.guns.client.resource.pojo.animation.bedrock.BedrockAnimationFile;

public class Animations {
    public static AnimationController createControllerFromBedrock(BedrockAnimationFile file, BedrockAnimatedModel model) {
        if (file.getAnimations() == null) throw new IllegalArgumentException("Animation file has no animations");
        // Only the animation names are kept, and the model is ignored.
        return new AnimationController(file.getAnimations().keySet());
    }
}
