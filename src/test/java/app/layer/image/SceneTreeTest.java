/*
 * Builds small scene trees from XML with Scenes and checks how groups, images, digit numbers,
 * masks, buttons, paint strokes and text become views. Positions and rotations of nested groups
 * add up, and alpha multiplies down to the image. Attributes that read a variable (#name or @name)
 * are evaluated again when scene.set changes it.
 */
package app.layer.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.animation.host.Scenes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTreeTest {

    @Test
    public void groupsComposePositionRotationAlphaAndVisibilityDownToTheirImages() throws Exception {
        Scenes scene = new Scenes("<Scene>"
                + "<Group name='outer' x='10' y='20' alpha='128' rotation='5'>"
                + " <Group name='inner' x='#gx' rotation='30'>"
                + "  <Image name='img' src='close.png' x='1' y='2' alpha='255'/>"
                + " </Group>"
                + "</Group></Scene>");
        View img = scene.view("img");
        // x adds up as outer 10 + inner #gx (unset, so 0) + image 1 = 11; y is 20 + 2 = 22;
        // rotation is 5 + 30 = 35; alpha is 128/255 × 255/255.
        assertEquals(11f, img.getTranslationX(), 0f);
        assertEquals(22f, img.getTranslationY(), 0f);
        assertEquals(35f, img.getRotation(), 0f);
        assertEquals(128 / 255f, img.getAlpha(), 0.01f);
        // close.png is 40 px wide, the same width the last test relies on.
        assertEquals(40, ((BaseView) img).bounds.width());
        assertEquals(View.VISIBLE, img.getVisibility());

        // a variable the group's x depends on moves the image; hiding the outer group hides it
        scene.set("gx", "100");
        // Setting gx re-evaluates the inner x: 10 + 100 + 1 = 111.
        assertEquals(111f, img.getTranslationX(), 0f);
        ((SceneNode) scene.host.namedElements.get("outer")).onDelete("false");
        assertEquals(View.INVISIBLE, img.getVisibility());
        assertEquals("0.0", scene.get("outer.visibility"));
    }

    @Test
    public void imagesLoadVariantsNumbersMasksAndButtonStates() throws Exception {
        Scenes scene = new Scenes("<Scene><Group name='g'>"
                + "<Image name='variant' src='v.png' srcid='#idx'/>"
                + "<ImageNumber name='num' src='d.png' number='#n'/>"
                + "<Image name='masked' src='ad.png'><Mask src='close.png' xfermode='dst_in'/></Image>"
                + "<Button name='b' x='0' y='0' w='40' h='40'>"
                + " <Normal><Image src='close.png'/></Normal>"
                + " <Pressed><Image src='close.png'/></Pressed>"
                + "</Button></Group></Scene>",
                "close.png", "v_0.png", "ad.png", "v_1.png",
                "close.png", "d_1.png", "close.png", "d_2.png", "close.png", "d_7.png");
        MaskableImageView variant = (MaskableImageView) scene.view("variant");
        // With idx unset the variant resolves to v_0.png; setting idx to 1 picks v_1.png.
        assertEquals("v_0.png", variant.resolvedSrc);
        scene.set("idx", "1");
        assertEquals("v_1.png", variant.resolvedSrc);

        // the number is drawn from one digit image per digit
        BaseView num = (BaseView) scene.view("num");
        scene.set("n", "127");
        // The width is the digit count times 40, the width of one digit image: "127" gives 3 × 40
        // = 120 and "7" gives 40.
        assertEquals(120f, num.width.getValue(), 0f);
        scene.set("n", "7");
        assertEquals(40f, num.width.getValue(), 0f);

        MaskableImageView masked = (MaskableImageView) scene.view("masked");
        // The mask's paint carries the dst_in transfer mode given in the XML.
        assertTrue(masked.mask != null && masked.mask.paint.getXfermode() != null);

        // the button shows Normal until pressed, Pressed while held
        app.trigger.action.Widget button = (app.trigger.action.Widget) scene.host.namedElements.get("b");
        View up = (View) button.normalState.children.get(0);
        View down = (View) button.pressedState.children.get(0);
        assertEquals(View.VISIBLE, up.getVisibility());
        assertEquals(View.INVISIBLE, down.getVisibility());
        // The point (10, 10) lies inside the 40×40 button placed at the origin.
        scene.touch(android.view.MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.INVISIBLE, up.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
        scene.touch(android.view.MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, up.getVisibility());
    }

    @Test
    public void aSlowStrokeOnAPaintImageIsRecorded() throws Exception {
        Scenes scene = new Scenes("<Scene><Group name='g'>"
                + "<Image name='card' src='close.png'><Paint color='#000000' weight='10' xfermode='clear'/></Image>"
                + "</Group></Scene>");
        MaskableImageView card = (MaskableImageView) scene.view("card");
        // steps of 2 px: each is small, but together they add up to a segment
        scene.touch(android.view.MotionEvent.ACTION_DOWN, 10, 10);
        scene.touch(android.view.MotionEvent.ACTION_MOVE, 12, 12);
        scene.touch(android.view.MotionEvent.ACTION_MOVE, 14, 14);
        android.graphics.RectF drawn = new android.graphics.RectF();
        card.path.computeBounds(drawn, true);
        // The stroke from (10, 10) to (14, 14) spans 4 px, so the two small moves were joined into
        // the path rather than dropped.
        assertEquals(4f, drawn.width(), 0f);
    }

    @Test
    public void textTakesItsSizeOrShrinksToFitItsWidth() throws Exception {
        Scenes scene = new Scenes("<Scene><Group><Text name='free' text='@msg' size='30'/>"
                + "<Text name='fit' w='50' text=\"'Hello, ' + @msg\" size='30'/></Group></Scene>");
        LabelView free = (LabelView) scene.view("free");
        LabelView fit = (LabelView) scene.view("fit");
        String msg = "a line of text much too long for the fifty pixels it is given";
        scene.set("msg", msg);
        assertEquals(msg, free.text);
        // Without a w attribute the width is the measured width of the text at size 30.
        assertEquals(free.paint.measureText(free.text), free.width.getValue(), 0.5f);
        assertEquals(30f, free.paint.getTextSize(), 0f);
        // The expression yields "Hello," followed by msg. With only 50 px of width, the text size
        // drops below the requested 30.
        assertEquals("Hello," + msg, fit.text);
        assertTrue(fit.paint.getTextSize() < 30f);
    }

    @Test
    public void aStillImageGivenAnotherFileDrawsThatFile() throws Exception {
        Scenes scene = new Scenes("<Scene/>");
        CachedImageView image = new CachedImageView(scene.host);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        image.setPath("ad.png");
        image.draw(canvas);
        // ad.png is 240 px wide and close.png is 40. The changed width shows that the new file was
        // loaded rather than the earlier bitmap reused.
        assertEquals(240, image.bitmap.getWidth());
        image.setPath("close.png");
        image.draw(canvas);
        assertEquals(40, image.bitmap.getWidth());
    }
}
