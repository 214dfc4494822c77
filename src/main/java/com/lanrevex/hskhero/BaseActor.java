package com.lanrevex.hskhero;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that shows one texture, drawn with the actor's colour and alpha, position, origin,
 * scale and rotation. Its width stays 0 until a texture is set.
 */
public class BaseActor extends Actor
{
	/**
	 * Starts as an empty region; draw shows whatever texture setTexture last gave it.
	 */
	public TextureRegion region;

	public BaseActor()
	{
		region = new TextureRegion();
	}

	/**
	 * Shows the texture and sizes the actor to it, so callers can centre it right after.
	 */
	public void setTexture(Texture t)
	{
		setWidth(t.getWidth());
		setHeight(t.getHeight());
		region.setRegion(t);
	}

	public void draw(Batch batch, float parentAlpha)
	{
		Color c = getColor();
		// Alpha is multiplied by the parent's so a fading group fades this actor too.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// Draws at the actor's size, so a setSize after setTexture stretches the image.
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
