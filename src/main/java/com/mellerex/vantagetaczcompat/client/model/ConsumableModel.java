package com.mellerex.vantagetaczcompat.client.model;

import com.tacz.guns.client.model.BedrockAnimatedModel;
import com.tacz.guns.client.model.functional.LeftHandRender;
import com.tacz.guns.client.model.functional.RightHandRender;
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.guns.client.resource.pojo.model.BedrockVersion;

/**
 * Bedrock model wrapper for consumable attachments.
 *
 * <p>Provides hand position functional renderers so that the hand models
 * (L/R arms) are rendered at the {@code lefthand_pos} / {@code righthand_pos}
 * bones of the model.
 */
public class ConsumableModel extends BedrockAnimatedModel {
    public ConsumableModel(BedrockModelPOJO pojo, BedrockVersion version) {
        super(pojo, version);
        // Hand renderers attach only to bones with these exact names. The bone argument is unused;
        // both renderers are bound to this model.
        setFunctionalRenderer("lefthand_pos", bedrockPart -> new LeftHandRender(this));
        setFunctionalRenderer("righthand_pos", bedrockPart -> new RightHandRender(this));
    }
}
