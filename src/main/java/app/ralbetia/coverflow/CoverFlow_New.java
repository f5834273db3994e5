/*
 * Makes a Gallery draw each child turned and pushed back according to its distance from the
 * centre. The constructor enables static transformations, so the framework asks
 * getChildStaticTransformation for a matrix before it draws each child. That method builds the
 * matrix with one shared Camera.
 */
package app.ralbetia.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery drawn as a cover flow: the centred item faces the viewer, and items beside it are
 * turned away and pushed back, the more the further they are from the centre.
 */
public class CoverFlow_New extends Gallery
{
	private static final int MAX_ROTATION = 55;
	private static final int MAX_DEPTH = 150;
	private final Camera moCamera = new Camera();

	public CoverFlow_New(Context foContext)
	{
		super(foContext);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View foChild, Transformation foTransformation)
	{
		// At least 1, so a child that has not been measured yet does not cause a division by zero.
		int liWidth = Math.max(1, foChild.getWidth());
		int liHeight = foChild.getHeight();
		// The offset is how many child widths the child's centre lies from the gallery's centre,
		// clamped to -1..1. A child centred half a width to the right gets 0.5: it is pushed 75
		// back and turned by -27.5 degrees. A child a full width or more away gets the full 150
		// and 55.
		float lfOffset = (foChild.getLeft() + liWidth / 2f - getWidth() / 2f) / liWidth;
		lfOffset = Math.max(-1f, Math.min(1f, lfOffset));

		foTransformation.clear();
		foTransformation.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix loMatrix = foTransformation.getMatrix();
		// Saving and restoring keeps the shared camera from piling up turns from one child to the
		// next.
		moCamera.save();
		moCamera.translate(0f, 0f, Math.abs(lfOffset) * MAX_DEPTH);
		moCamera.rotateY(-lfOffset * MAX_ROTATION);
		moCamera.getMatrix(loMatrix);
		moCamera.restore();
		// Translating by half the size before and after turns the child about its own centre
		// rather than its top-left corner.
		loMatrix.preTranslate(-liWidth / 2f, -liHeight / 2f);
		loMatrix.postTranslate(liWidth / 2f, liHeight / 2f);
		return true;
	}
}
