/*
 * Public-field record with fixed defaults, copied field by field in clone and ordered by priority
 * when sorted.
 */
package com.brinotia.listen.model.obj;

public class Ration implements Comparable<Ration>
{
  public String nid = "";
  public int type = 0;
  public String name = "";
  public double weight = 0.0D;
  public String key = "";

  public int priority = 0;

  public boolean testmodel = false;

  public boolean isClicked = false;

  public String tag = "";

  public boolean isS2s = false;

  public boolean isCc = false;

  public String cc = "";

  public int videoend = 0;

  public int isVideo = 0;

  public String videoplaytime = "";

  public int timeOut = 0;

  public String thirdDomain = "";

  /**
   * Starts at -1, while most other int fields start at 0 and ve starts at 2.
   */
  public int ate = -1;

  public boolean isS2sVideo = false;

  public int ve = 2;

  /**
   * Builds a new instance and copies all twenty fields one by one; it does not call super.clone,
   * so no CloneNotSupportedException can arise even though the class does not implement Cloneable.
   */
  public Ration clone()
  {
    Ration ration = new Ration();
    ration.nid = this.nid;
    ration.type = this.type;
    ration.name = this.name;
    ration.weight = this.weight;
    ration.key = this.key;
    ration.priority = this.priority;

    ration.testmodel = this.testmodel;

    ration.isClicked = this.isClicked;

    ration.tag = this.tag;

    ration.isS2s = this.isS2s;

    ration.isCc = this.isCc;

    ration.cc = this.cc;

    ration.videoend = this.videoend;

    ration.isVideo = this.isVideo;

    ration.videoplaytime = this.videoplaytime;

    ration.isS2sVideo = this.isS2sVideo;

    ration.ve = this.ve;

    ration.timeOut = this.timeOut;

    ration.thirdDomain = this.thirdDomain;

    ration.ate = this.ate;

    return ration;
  }

  /**
   * Orders by priority alone, ascending: priority 1 against 3 gives -1, so lower values sort
   * first; equal priorities give 0 whatever the weight. Comparing instead of subtracting cannot
   * overflow int.
   */
  public int compareTo(Ration another)
  {
    if (this.priority < another.priority)
      return -1;
    if (this.priority > another.priority) {
      return 1;
    }
    return 0;
  }
}
