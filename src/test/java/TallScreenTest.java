/*
 * Checks on a 240 by 400 phone that touching About's row, at the same y as on 320, opens it.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TallScreenTest {
  @Test
  public void menuItemsAreTouchedWhereTheyAreDrawnOnATallerPhone() {
    BikeRaceScreen screen = Phone.start("400");
    Phone.menu();
    Phone.touch(120, Phone.menuRow(3));
    assertEquals(3, screen.screenState);
  }
}
