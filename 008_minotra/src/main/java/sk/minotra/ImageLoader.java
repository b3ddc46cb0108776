/*
 * Maps an animation name and frame index to images, loading PNG resources and returning a two-slot
 * frame array whose second slot, for frames flagged raw, holds the variant from
 * ImageUtil.transform(img, 1). As side effects it records sprite sizes in Constants.offsets,
 * Layout fields and the static heroOffset. Hero and vybuch frames go through a Hashtable cache
 * keyed by file name, which createCache must set up first; other frames are read fresh on each
 * call. The instance is created lazily on first getInstance, and krvImage is loaded once and
 * shared.
 */
package sk.minotra;

import drm.FASTTrigger;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sk.minotra.util.ImageUtil;
import sk.minotra.gfx.ImageSource;

public final class ImageLoader implements ImageSource
{
  private static ImageLoader instance;
  
  /**
   * Accumulates across calls: with heroType 0, hero frame 3 adds the image height and frame 4 adds
   * one and a half heights; nothing in this class resets it.
   */
  public static int heroOffset = 0;

  /**
   * Null until createCache runs.
   */
  private Hashtable imageCache;

  /**
   * Loaded on the first getFrames call, then reused by hero frame 5 and particle_krv frame 0.
   */
  private Image krvImage = null;

  private ImageLoader()
  {    
  }

  public static ImageLoader getInstance()
  {
    if(instance == null)
    {
      instance = new ImageLoader();
    }
    return instance;
  }

  public void clearCache()
  {    
    imageCache.clear();    
  }

  public void createCache()
  {
    // Replaces any existing table, so previously cached images are dropped.
    imageCache = new Hashtable(7);      
  }

  /**
   * Each branch below picks one PNG for the given name and index; raw marks frames whose second
   * slot gets filled.
   */
  public Image[] getFrames(String anu, int index)
  {
    Image[] frames;
    Image img = null;
    boolean raw = false;

    if (krvImage == null)
      krvImage = loadImage("/krv.png");

    if (anu.equals("/hero.anu"))
    {
      if (index == 0)
      {
        // Hero images are cached, so repeated calls reuse the same Image.
        img = ImageLoader.loadCachedImage("/hero_1_level1.png");
        raw = true;
      }
      else if (index == 1)
      {
        img = ImageLoader.loadCachedImage("/hero_2_level1.png");
        raw = true;
        // Hero frame 1 sets offsets 0 to 2 to its width and offsets 3 to 8 to the screen width.
        Constants.offsets[0] = img.getWidth();
        Constants.offsets[2] = img.getWidth();
        Constants.offsets[1] = img.getWidth();
        Constants.offsets[3] = GameCanvas.screenWidth;
        Constants.offsets[5] = GameCanvas.screenWidth;
        Constants.offsets[7] = GameCanvas.screenWidth;
        Constants.offsets[8] = GameCanvas.screenWidth;
        Constants.offsets[6] = GameCanvas.screenWidth;
        Constants.offsets[4] = GameCanvas.screenWidth;
      }
      else if (index == 2)
      {
        img = ImageLoader.loadCachedImage("/hero_3_level1.png");
        raw = true;
      }
      else if (index == 3)
      {
        // Frames 3 and 4 depend on the hero type; types 1 to 3 use their own pomocnik images.
        if (GameState.getInstance().heroType == 0)
        {
          img = ImageLoader.loadCachedImage("/hero_4_level1.png");
          raw = true;
          heroOffset += img.getHeight();
        }
        else if (GameState.getInstance().heroType == 1)
        {
          img = ImageLoader.loadCachedImage("/pomocnik1_4.png");
          raw = true;
        }
        else if (GameState.getInstance().heroType == 2)
        {
          img = ImageLoader.loadCachedImage("/pomocnik2_4.png");
          raw = true;
        }
        else if (GameState.getInstance().heroType == 3)
        {
          img = ImageLoader.loadCachedImage("/pomocnik3_4.png");
          raw = true;
        }
      }
      else if (index == 4)
      {
        if (GameState.getInstance().heroType == 0)
        {
          img = ImageLoader.loadCachedImage("/hero_5.png");
          raw = true;
          // e.g. a 40-pixel-high image adds 40 + 20 = 60.
          heroOffset = heroOffset + img.getHeight() + (img.getHeight() >> 1);
        }
        else if (GameState.getInstance().heroType == 1)
        {
          img = ImageLoader.loadCachedImage("/pomocnik1_5.png");
          raw = true;
        }
        else if (GameState.getInstance().heroType == 2)
        {
          img = ImageLoader.loadCachedImage("/pomocnik2_5.png");
          raw = true;
        }
        else if (GameState.getInstance().heroType == 3)
        {
          img = ImageLoader.loadCachedImage("/pomocnik3_5.png");
          raw = true;
        }
      }
      else if (index == 5)
      {
        img = krvImage;
        // Hero frame 5 shares krvImage rather than loading a file.
        raw = true;
      }
    }
    else if (anu.equals("/drevorubac.anu"))
    {
      if (index == 0)
      {
        // Enemy images use loadImage, so each call reads and converts the file again.
        img = ImageLoader.loadImage("/drevorubac_1.png");
        raw = true;
        // Frames record measurements as they load; enemyHeights index 3 is set by drevorubac, 2 by
        // indian, 4 by kazatel, 0 by mozog and 1 by zena.
        Layout.enemyHeights[3] = img.getHeight();
      }
      else if (index == 1)
      {
        img = ImageLoader.loadImage("/drevorubac_2.png");
        raw = true;
      }
      else if (index == 2)
      {
        img = ImageLoader.loadImage("/drevorubac_3.png");
        raw = true;
      }
      else if (index == 3)
      {
        img = ImageLoader.loadImage("/drevorubac_4.png");
        raw = true;
      }
      else if (index == 4)
      {
        img = ImageLoader.loadImage("/drevorubac_5.png");
        raw = true;
        Layout.woodcutterWidth = img.getWidth();
      }
    }
    else if (anu.equals("/indian.anu"))
    {
      if (index == 0)
      {
        img = ImageLoader.loadImage("/indian_1.png");
        raw = true;
      }
      else if (index == 1)
      {
        img = ImageLoader.loadImage("/indian_2.png");
        raw = true;
        Layout.enemyHeights[2] = img.getHeight();
      }
      else if (index == 2)
      {
        img = ImageLoader.loadImage("/indian_3.png");
        raw = true;
        // e.g. a 120-pixel-wide image gives 120 / 4 + 4 = 34.
        Layout.indianWidth = (img.getWidth() / 4) + 4;
      }
    }
    else if (anu.equals("/kazatel.anu"))
    {
      // This order is used unless the screen is 176 wide, or 320 wide and under 300 tall; e.g.
      // 320x240 takes the other branch.
      if (GameCanvas.screenWidth != 176 && (GameCanvas.screenWidth != 320 || GameCanvas.screenHeight >= 300))
      {
        if (index == 0)
        {
          img = ImageLoader.loadImage("/kazatel_1.png");
          raw = true;
          Layout.enemyHeights[4] = img.getHeight();
        }
        else
        {
          if (index == 1)
          {
            img = ImageLoader.loadImage("/kazatel_2.png");
            raw = true;
          }
          else if (index == 2)
          {
            img = ImageLoader.loadImage("/kazatel_3.png");
            raw = true;
          }
          else if (index == 3)
          {
            img = ImageLoader.loadImage("/kazatel_4.png");
            raw = true;
          }
          else if (index == 4)
          {
            img = ImageLoader.loadImage("/kazatel_5.png");
            raw = true;
          }
          else if (index == 5)
          {
            img = ImageLoader.loadImage("/kazatel_6.png");
            raw = true;
          }
          else if (index == 6)
          {
            img = ImageLoader.loadImage("/kazatel_7.png");
            raw = true;
            // preacherWidth comes from the tile size, not from the image.
            Layout.preacherWidth = GameCanvas.tileSize;
          }
        }
      }
      else
      {
        // small screens use a different frame order
        if (index == 0)
        {
          img = ImageLoader.loadImage("/kazatel_1.png");
          raw = true;
          Layout.enemyHeights[4] = img.getHeight();
        }
        else if (index == 1)
        {
          img = ImageLoader.loadImage("/kazatel_2.png");
          raw = true;
        }
        else if (index == 6)
        {
          // Here index 6 takes kazatel_3 and indices 2 to 5 take kazatel_4 to kazatel_7, so
          // preacherWidth is set at index 5 instead of 6.
          img = ImageLoader.loadImage("/kazatel_3.png");
          raw = true;
        }
        else if (index == 2)
        {
          img = ImageLoader.loadImage("/kazatel_4.png");
          raw = true;
        }
        else if (index == 3)
        {
          img = ImageLoader.loadImage("/kazatel_5.png");
          raw = true;
        }
        else if (index == 4)
        {
          img = ImageLoader.loadImage("/kazatel_6.png");
          raw = true;
        }
        else if (index == 5)
        {
          img = ImageLoader.loadImage("/kazatel_7.png");
          raw = true;
          Layout.preacherWidth = GameCanvas.tileSize;
        }
      }

    }
    else if (anu.equals("/mozog.anu"))
    {
      // && binds tighter than ||, so this matches 640x360, 480 wide under 370 tall, 320 wide over
      // 390 tall, or 640 wide over 400 tall; on those screens indices 0 to 2 load mozog_2, mozog_3
      // and mozog_1.
      if (GameCanvas.screenWidth == 640 && GameCanvas.screenHeight == 360 || GameCanvas.screenWidth == 480 && GameCanvas.screenHeight < 370
              || GameCanvas.screenWidth == 320 && GameCanvas.screenHeight > 390 || GameCanvas.screenWidth == 640 && GameCanvas.screenHeight
              > 400)
      {
        if (index == 0)
        {
          img = ImageLoader.loadImage("/mozog_2.png");
          raw = true;
          // Half the image height is stored, e.g. 80 becomes 40.
          Layout.enemyHeights[0] = img.getHeight() >> 1;
        }
        else if (index == 1)
        {
          img = ImageLoader.loadImage("/mozog_3.png");
          raw = true;
        }
        else if (index == 2)
        {
          img = ImageLoader.loadImage("/mozog_1.png");
          raw = true;
        }
        else if (index == 3)
        {
          img = ImageLoader.loadImage("/mozog_4.png");
          raw = true;
        }
        else if (index == 4)
        {
          img = ImageLoader.loadImage("/mozog_5.png");
          raw = true;
        }
        else if (index == 5)
        {
          img = ImageLoader.loadImage("/mozog_6.png");
          raw = true;
          // e.g. a 90-pixel-wide image gives brainWidth 30.
          Layout.brainWidth = img.getWidth() / 3;
        }
        else if (index == 6)
        {
          img = ImageLoader.loadImage("/mozog_7.png");
          raw = true;
        }
      }
      else
      {
        if (index == 0)
        {
          img = ImageLoader.loadImage("/mozog_1.png");
          raw = true;
          Layout.enemyHeights[0] = img.getHeight() >> 1;
        }
        else if (index == 1)
        {
          img = ImageLoader.loadImage("/mozog_2.png");
          raw = true;
        }
        else if (index == 2)
        {
          img = ImageLoader.loadImage("/mozog_3.png");
          raw = true;
        }
        else if (index == 3)
        {
          img = ImageLoader.loadImage("/mozog_4.png");
          raw = true;
        }
        else if (index == 4)
        {
          img = ImageLoader.loadImage("/mozog_5.png");
          raw = true;
        }
        else if (index == 5)
        {
          img = ImageLoader.loadImage("/mozog_6.png");
          raw = true;
          Layout.brainWidth = img.getWidth() / 3;
        }
        else if (index == 6)
        {
          img = ImageLoader.loadImage("/mozog_7.png");
          raw = true;
        }
      }
    }
    else if (anu.equals("/zena.anu"))
    {
      if (index == 0)
      {
        img = ImageLoader.loadImage("/zena_1.png");
        raw = true;
      }
      else if (index == 1)
      {
        img = ImageLoader.loadImage("/zena_2.png");
        raw = true;
        Layout.enemyHeights[1] = img.getHeight();
      }
      else if (index == 2)
      {
        img = ImageLoader.loadImage("/zena_3.png");
        raw = true;
      }
      else if (index == 3)
      {
        img = ImageLoader.loadImage("/zena_4.png");
        raw = true;
      }
      else if (index == 4)
      {
        img = ImageLoader.loadImage("/zena_5.png");
        raw = true;
      }
      else if (index == 5)
      {
        img = ImageLoader.loadImage("/zena_6.png");
        raw = true;
      }
      else if (index == 6)
      {
        img = ImageLoader.loadImage("/zena_7.png");
        raw = true;
        Layout.womanWidth = img.getWidth();
      }
      else if (index == 7)
      {
        img = ImageLoader.loadImage("/zena_8.png");
        raw = true;
      }
    }
    else if (anu.equals("/particle_krv.anu"))
    {
      if (index == 0)
      {
        img = krvImage;
        raw = true;
      }
    }
    else if (anu.equals("/vybuch.anu"))
    {
      if (index == 0)
      {
        // vybuch and hviezdicky frames leave raw false, so frames[1] stays null.
        img = ImageLoader.loadCachedImage("/vybuch1.png");
      }
      else if (index == 1)
      {
        img = ImageLoader.loadCachedImage("/vybuch2.png");
      }
    }
    else if (anu.equals("/hviezdicky.anu"))
    {
      if (index == 0)
      {
        img = ImageLoader.loadImage("/hviezdicky.png");
      }
    }

    // hviezdicky frames return here in a fresh two-slot array with only slot 0 filled.
    if (anu.equals("/hviezdicky.anu"))
    {
      if (index == 0)
      {
        img = ImageLoader.loadImage("/hviezdicky.png");
      }

      frames = new Image[2];
      FASTTrigger.triggerCheck(img);
      frames[0] = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), 0);

      return frames;
    }

    // For heroType 0, hero frames 0 to 3 are written into the shared
    // GameState.heroFrames[index][0] array and that same array is returned, so every holder of it
    // sees the latest images; frames 4 and 5 and other hero types take the generic path below.
    if (anu.equals("/hero.anu") && index != 4 && index != 5)
    {
      if (GameState.getInstance().heroType == 0)
      {
        frames = GameState.getInstance().heroFrames[index][0];
        FASTTrigger.triggerCheck(img);
        frames[0] = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), 0);
        GameState.getInstance().heroFrames[index][0][1] = ImageUtil.transform(img, 1);
        return GameState.getInstance().heroFrames[index][0];
      }
    }

    // voz frames load nothing and return arrays already held by GameState: hero frame arrays 0 and
    // 1, or frame set 4 for any other index.
    if (anu.equals("/voz.anu"))
    {
      if (index == 0)
      {
        return GameState.getInstance().heroFrames[0][0];
      }
      else if (index == 1)
      {
        return GameState.getInstance().heroFrames[1][0];
      }
      else
      {
        return (Image[]) GameState.getInstance().animations.frameSets.elementAt(4);
      }
    }

    // Slot 0 is a full-size copy made with Image.createImage; slot 1 is the transformed variant
    // only for raw frames.
    frames = new Image[2];
    FASTTrigger.triggerCheck(img);
    frames[0] = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), 0);
    if (raw)
      frames[1] = ImageUtil.transform(img, 1);

    return frames;
  }

  /**
   * Returns null after printing a message if the resource cannot be read or converted.
   */
  private static Image loadImage(String filename)
  {
    try
    {
      FASTTrigger.triggerCheck(filename);
      return ImageUtil.convert(Image.createImage(filename), 0);
    }
    catch (Exception e)
    {
      System.out.println("Error loading Image " + filename);
      return null;
    }
  }

  /**
   * Loads and stores the image on a miss; a failed load is not stored, so the next call tries
   * again. If createCache has not run, the lookup throws, which the catch turns into a null
   * result.
   */
  public static Image loadCachedImage(String filename)
  {
    try
    {
      if (!ImageLoader.getInstance().imageCache.containsKey(filename))
      {
        FASTTrigger.triggerCheck(filename);
        ImageLoader.getInstance().imageCache.put(filename,
                                              ImageUtil.convert(Image.createImage(filename),
                                                          0));
      }

      return (Image) ImageLoader.getInstance().imageCache.get(filename);
    }
    catch (Exception e)
    {
      System.out.println("Error loading Image if needed" + filename);
      return null;
    }
  }
}
