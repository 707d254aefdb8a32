/*
 * Draws a menu whose items look raised or pressed by tinting a background picture. backgroundImage
 * builds one offscreen strip four panels wide: panel 0 is the working area, and panels 1 to 3 hold
 * the background blended with the foreground colour, with a white mix and with a black mix of it.
 * paintItem resets panel 0, copies tinted pieces into it with drawPart, then draws the item's part
 * to the screen. backgroundImage must run before paintItem, since it creates the strip.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/*
 Create a menu bar with rectangle, hilighting each option as the 
 mouse enters that part of the menu.
 */
 
public class PictureMenu extends KLMenu {
	Image offscreenImage;
	Graphics offscreenGraphics;

	final int modeNormal=1;//normal tint
	final int modeWhite=2;//white tint
	final int modeBlack=3;//black tint

	int borderWidth;

	double alpha;

	public void init() {
		// The parameter is a percentage, so 50 becomes 0.5, the weight blendColor gives its second
		// colour.
		alpha=getIntParameter("alpha",50);
		alpha/=100.0;
		super.init("PictureMenu http://www.menu-applets.example/");
		borderWidth=getIntParameter("border",2);
	}

	//load up images
	public boolean backgroundImage (String imageFile) {
		super.backgroundImage(imageFile);

		if (backImage==null) {
			backImage=createImage(width,height);
			Graphics ig=backImage.getGraphics();
			ig.setColor(backColor);
			ig.fillRect(0,0,width,height);
		}

		//offscreen image holds 4 images: the working area, then (1-plain),(2-white tint),(3-black tint).
		offscreenImage=createImage(width*4,height);
		offscreenGraphics=offscreenImage.getGraphics();
		
		Image normalImage=tintImage(foreColor.getRGB());
		Image whiteImage=tintImage(blendColor(Color.white.getRGB(),foreColor.getRGB()));
		Image blackImage=tintImage(blendColor(Color.black.getRGB(),foreColor.getRGB()));
		
		//Wait for images to load
		MediaTracker mediaTracker=new MediaTracker(this);
		mediaTracker.addImage(normalImage,0);
		mediaTracker.addImage(whiteImage,1);
		mediaTracker.addImage(blackImage,2);
		try {
			// Waiting lets the memory-built images finish before they are drawn into the strip
			// below.
			mediaTracker.waitForAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
			stop();
		}
		
		offscreenGraphics.drawImage(normalImage,width,0,this);
		offscreenGraphics.drawImage(whiteImage,2*width,0,this);
		offscreenGraphics.drawImage(blackImage,3*width,0,this);
		return true;
	}
	
	protected Image tintImage(int rgb) {
		
		int pixelMap[]=new int[width*height];

		PixelGrabber grabber=new PixelGrabber(backImage,0,0,width,height,pixelMap,0,width);
			try {
				grabber.grabPixels();
			} catch (InterruptedException e) {
				e.printStackTrace();
				stop();
			}
		
		for (int x=0;x<width;x++) {
			for (int y=0;y<height;y++) {
				// pixelMap is row-major with scan width equal to width, so pixel (x,y) sits at
				// x+y*width.
				pixelMap[x+y*width]=blendColor(pixelMap[x+y*width],rgb);
			}
		}

		return createImage(new MemoryImageSource(width,height,ColorModel.getRGBdefault(),pixelMap,0,width));
	}

	protected void paintItem(Rectangle bounds,int index) {

		Graphics ig=baseGraphics.create(bounds.x,bounds.y,bounds.width,bounds.height);

		// Repainting the plain background first wipes any earlier highlight out of panel 0.
		offscreenGraphics.drawImage(backImage,0,0,this);

		if (counts[index]>0) {
			Rectangle centreRect=new Rectangle(bounds.x+borderWidth,bounds.y+borderWidth,bounds.width-borderWidth*2,bounds.height-borderWidth*2);
			Rectangle bottomRect=new Rectangle(bounds.x,bounds.y+bounds.height-borderWidth,bounds.width,borderWidth);
			Rectangle rightRect=new Rectangle(bounds.x+bounds.width-borderWidth,bounds.y,borderWidth,bounds.height);
			
			//draw opposite borders
			drawPart(rightRect,(optionDown==index ? modeWhite:modeBlack),index);
			drawPart(bottomRect,(optionDown==index ? modeWhite:modeBlack),index);
			//centre part
			drawPart(centreRect,modeNormal,index);
			//top and left borders
			for (int i=0;i < borderWidth;i++) {
				// Each inner row is one pixel shorter, giving a diagonal corner; with border 2,
				// row 0 spans the full width and row 1 spans width-1.
				Rectangle topHRect=new Rectangle(bounds.x,bounds.y+i,bounds.width-i,1);
				Rectangle leftVRect=new Rectangle(bounds.x+i,bounds.y,1,bounds.height-i);
				
				drawPart(topHRect,(optionDown==index ? modeBlack:modeWhite),index);
				drawPart(leftVRect,(optionDown==index ? modeBlack:modeWhite),index);
			}
		}

		// ig's origin is at the item's corner, so the negative offset lines up panel 0 with the
		// item.
		ig.drawImage(offscreenImage,-bounds.x,-bounds.y,this);
		ig.dispose();
	}

	void drawPart(Rectangle rect,int mode,int index) {
		// Clipping to one panel stops the copy reading pixels from the neighbouring panel.
		Rectangle clipBounds=rect.intersection(new Rectangle(0,0,width,height));
		// With width 100, mode 2 and x 10, source x is 210, and shifting by -200 lands it at 10.
		offscreenGraphics.copyArea(clipBounds.x+width*mode,clipBounds.y,clipBounds.width,clipBounds.height,-width*mode,0);
	}

	protected int blendColor(int col1,int col2) {
		// Each channel is averaged in place and masked back into its byte. For example, red 0xff
		// and 0x00 at alpha 0.5 give 0x7f. The alpha byte is forced opaque.
		return 0xff000000 |
			(0xff0000 & (int)((col1 & 0xff0000)*(1.0-alpha)+(col2 & 0xff0000)*alpha)) |
			(0xff00 & (int)((col1 & 0xff00)*(1.0-alpha)+(col2 & 0xff00)*alpha)) |
			(0xff & (int)((col1 & 0xff)*(1.0-alpha)+(col2 & 0xff)*alpha));
	}

}
