/*
 * Builds an applet menu bar from the "option1", "option2", … parameters, with one equal-width
 * column for each option. init reads the colours and labels, cuts the width into column
 * rectangles, creates an off-screen image and optionally loads a background picture; init must run
 * before paint, because paint draws through baseGraphics. For each column, paint first calls the
 * subclass's paintItem and then centres that column's label on top. The mouse handlers keep two
 * pieces of shared state that paintItem can read: counts (the hovered option) and optionDown (the
 * pressed option). Each handler then repaints.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;

/*
 Base of the menu applets: reads the options and colours, lays the options side by side,
 paints each through paintItem with its label, and follows the mouse.
 */

public abstract class KLMenu extends Applet {
	String appletInfo;
	int width,height;
	Color backColor,foreColor,textColor;
	Image backImage,baseImage;
	Graphics baseGraphics;
	String labels[];
	Rectangle rects[];
	int counts[];
	int optionDown=-1;

	public void init(String appletInfo) {
		this.appletInfo=appletInfo;
		width=size().width;
		height=size().height;
		backColor=getColorParameter("bgcolor","#c0c0c0");
		foreColor=getColorParameter("fgcolor","#0000ff");
		textColor=getColorParameter("textcolor","#000000");
		int n=0;
		while (getParameter("option"+(n+1))!=null) n++;
		labels=new String[n];
		rects=new Rectangle[n];
		counts=new int[n];
		for (int i=0;i<n;i++) {
			labels[i]=getParameter("option"+(i+1));
			// The integer edges i*width/n tile the width with no gaps; for width 100 and n=3 the
			// columns start at 0, 33 and 66, with widths 33, 33 and 34.
			rects[i]=new Rectangle(i*width/n,0,(i+1)*width/n-i*width/n,height);
		}
		baseImage=createImage(width,height);
		baseGraphics=baseImage.getGraphics();
		backgroundImage(getParameter("image"));
	}

	public String getAppletInfo() {
		return appletInfo;
	}

	public int getIntParameter(String name,int value) {
		try {
			// A missing parameter is passed as null, and parseInt throws NumberFormatException for
			// null, so a missing value and a malformed value both return the default.
			return Integer.parseInt(getParameter(name));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	Color getColorParameter(String name,String value) {
		String s=getParameter(name);
		return Color.decode(s==null ? value:s);
	}

	public boolean backgroundImage(String imageFile) {
		if (imageFile==null) return false;
		Image image=getImage(getDocumentBase(),imageFile);
		MediaTracker mediaTracker=new MediaTracker(this);
		mediaTracker.addImage(image,0);
		try {
			// This blocks until the picture has loaded or failed. On an error, backImage keeps its
			// earlier value and the method returns false.
			mediaTracker.waitForAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (mediaTracker.isErrorAny()) return false;
		backImage=image;
		return true;
	}

	protected abstract void paintItem(Rectangle bounds,int index);

	public void paint(Graphics g) {
		FontMetrics fm=baseGraphics.getFontMetrics();
		for (int i=0;i<rects.length;i++) {
			Rectangle r=rects[i];
			paintItem(r,i);
			baseGraphics.setColor(textColor);
			// The baseline sits at the rectangle's middle plus half of (ascent minus descent),
			// which centres the glyphs vertically.
			baseGraphics.drawString(labels[i],r.x+(r.width-fm.stringWidth(labels[i]))/2,r.y+(r.height+fm.getAscent()-fm.getDescent())/2);
		}
		// Every column is drawn off-screen and then copied in a single draw; update skips clearing
		// the screen, so each frame appears whole.
		g.drawImage(baseImage,0,0,this);
	}

	public void update(Graphics g) {
		paint(g);
	}

	// The option at x,y, or -1 when none.
	int option(int x,int y) {
		for (int i=0;i<rects.length;i++)
			if (rects[i].inside(x,y)) return i;
		return -1;
	}

	public boolean mouseMove(Event e,int x,int y) {
		int o=option(x,y);
		// At most one entry is 1. An o of -1 clears all of them.
		for (int i=0;i<counts.length;i++) counts[i]=(i==o ? 1:0);
		repaint();
		return true;
	}

	public boolean mouseExit(Event e,int x,int y) {
		// The point -1,-1 lies outside every column, because all columns start at y=0, so this
		// clears the highlight.
		return mouseMove(e,-1,-1);
	}

	public boolean mouseDown(Event e,int x,int y) {
		optionDown=option(x,y);
		repaint();
		return true;
	}

	public boolean mouseUp(Event e,int x,int y) {
		// The link opens only when the press and the release land on the same option.
		if (optionDown>=0 && option(x,y)==optionDown) {
			try {
				getAppletContext().showDocument(new URL(getDocumentBase(),getParameter("url"+(optionDown+1))));
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
		}
		optionDown=-1;
		repaint();
		return true;
	}
}
