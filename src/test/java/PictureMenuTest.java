/*
 * Runs PictureMenu inside a Frame, using proxy stubs. start merges its key/value pairs over a
 * default parameter map and points the document base at a temporary folder. The context proxy
 * returns real images for getImage and records the first argument of every other call in shown,
 * which is how the tests see the links that are opened. px paints on the event thread and reads
 * pixels back, so each test compares colours at chosen points.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.lang.reflect.*;
import java.net.URL;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class PictureMenuTest {
	@Rule public TemporaryFolder dir=new TemporaryFolder();
	List<Object> shown=new ArrayList<>();
	PictureMenu m;
	BufferedImage shot=new BufferedImage(300,30,BufferedImage.TYPE_INT_RGB);

	<T> T proxy(Class<T> c,InvocationHandler h) {
		return c.cast(Proxy.newProxyInstance(c.getClassLoader(),new Class[]{c},h));
	}

	void start(String... kv) throws Exception {
		Map<String,String> p=new HashMap<>(Map.of("option1","One","url1","one.html","option2","Two","url2","sub/two.html","option3","Three","bgcolor","#ffffff"));
		for (int i=0;i<kv.length;i+=2) p.put(kv[i],kv[i+1]);
		URL base=dir.getRoot().toURI().toURL();
		AppletContext c=proxy(AppletContext.class,(o,f,a)->f.getName().equals("getImage") ? Toolkit.getDefaultToolkit().createImage((URL)a[0]) : shown.add(a[0]) ? null:null);
		m=new PictureMenu();
		m.setStub(proxy(AppletStub.class,(o,f,a)->f.getName().equals("getParameter") ? p.get(a[0]) : f.getName().equals("getDocumentBase") ? base:c));
		Frame fr=new Frame();
		fr.add(m);
		// Creating peers first lets createImage in init return a real image; a component that is
		// not displayable gets null.
		fr.addNotify();
		m.setSize(300,30);
		m.init();
	}

	// Paints on the event thread, as the repaints do.
	int px(int x,int y) throws Exception {
		EventQueue.invokeAndWait(()->m.paint(shot.getGraphics()));
		// The mask drops the alpha byte, so values compare as 0xRRGGBB.
		return shot.getRGB(x,y)&0xffffff;
	}

	@Test public void showsLabelsOnColourOrPicture() throws Exception {
		start();
		assertEquals(0xffffff,px(10,10));
		int text[]=new int[3];
		// Each of the three 100-pixel columns must hold at least one black text pixel, so every
		// label is drawn inside its own third.
		for (int x=0;x<300;x++) for (int y=0;y<30;y++) text[x/100]|=shot.getRGB(x,y)==0xff000000 ? 1:0;
		assertArrayEquals(new int[]{1,1,1},text);
		BufferedImage b=new BufferedImage(300,30,BufferedImage.TYPE_INT_RGB);
		b.setRGB(10,10,0x336699);
		ImageIO.write(b,"png",dir.newFile("bar.png"));
		start("image","bar.png");
		assertEquals(0x336699,px(10,10));
		// Pixels that were never set in bar.png stay zero, which shows the picture is drawn rather
		// than bgcolor.
		assertEquals(0,px(11,10));
		// When the picture file is missing, the background falls back to white bgcolor.
		start("image","none.png");
		assertEquals(0xffffff,px(10,10));
	}

	@Test public void highlightsOptionUnderMouse() throws Exception {
		start("alpha","50","border","3");
		m.mouseMove(null,150,10);
		assertEquals(0x7f7fff,px(110,10));
		// With alpha 50 and border 3, rows 0 to 2 of the hovered column are lighter, the bottom
		// edge is darker, and row 3 is already fill.
		assertEquals(0xbfbfff,px(110,2));
		assertEquals(0x7f7fbf,px(110,27));
		assertEquals(0x7f7fff,px(110,3));
		assertEquals(0xffffff,px(10,10));
		m.mouseExit(null,-1,-1);
		assertEquals(0xffffff,px(110,10));
	}

	@Test public void pressSinksBorder() throws Exception {
		start();
		m.mouseMove(null,10,10);
		m.mouseDown(null,10,10);
		assertEquals(0x7f7fbf,px(10,0));
		// While the option is pressed, the shading flips: the top edge turns dark and the bottom
		// edge turns light.
		assertEquals(0xbfbfff,px(10,29));
	}

	@Test public void releaseFollowsLink() throws Exception {
		start();
		m.mouseDown(null,150,10);
		m.mouseUp(null,150,10);
		// The relative url2 resolves against the temporary-folder base.
		assertEquals(List.of(new URL(dir.getRoot().toURI().toURL(),"sub/two.html")),shown);
		m.mouseDown(null,10,10);
		// Pressing on option 1 and releasing on option 2 opens nothing.
		m.mouseUp(null,150,10);
		assertEquals(1,shown.size());
	}

	@Test public void badNumbersFallBack() throws Exception {
		start("alpha","abc","border","abc");
		m.mouseMove(null,10,10);
		assertEquals(0x7f7fff,px(10,10));
		// Non-numeric values fall back to the defaults, which give the same tint and a one-pixel
		// border.
		assertEquals(0xbfbfff,px(10,1));
		assertEquals(0x7f7fff,px(10,2));
	}
}
