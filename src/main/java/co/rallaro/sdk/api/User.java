/*
 * Profile of a user, with name, photo data, organisation lists and cards.
 */
package co.rallaro.sdk.api;

import java.util.List;

public class User {

  public String id;
  public String email;
  public Name name;
  public String photo;
  public PhotoFlags photoFlags;
  public List<Org> memberOfOrg;
  public List<Org> ownerOfOrg;
  public List<Card> cards;

  /**
   * All fields start null here. Neither constructor sets the three lists, so they stay null until
   * assigned directly.
   */
  protected User() {
    this.id = null;
    this.email = null;
    this.name = null;
    this.photo = null;
    this.photoFlags = null;
  }

  public User(String id, String email, Name name, String photo, PhotoFlags photoFlags) {
    this.id = id;
    this.email = email;
    this.name = name;
    this.photo = photo;
    this.photoFlags = photoFlags;
  }

}
