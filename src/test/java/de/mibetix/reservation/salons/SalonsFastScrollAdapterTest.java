/*
 * Checks how SalonsFastScrollAdapter indexes a salon list by the first letter of each city: the
 * section letters, the row where each section starts, and the section any row falls in.
 */
package de.mibetix.reservation.salons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.mibetix.reservation.api.model.Salon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SalonsFastScrollAdapterTest {

  @Test public void sectionsStartAtTheFirstSalonOfEachCityInitial() {
    List<Salon> salons = new ArrayList<>();
    // Altona at row 3 comes after Berlin but adds no second "A" section, and the null and empty
    // cities both land in "#", which starts at row 4.
    for (String city : new String[] {"Aachen", "Augsburg", "Berlin", "Altona", null, ""}) {
      Salon salon = new Salon();
      salon.city = city;
      salons.add(salon);
    }
    SalonsFastScrollAdapter adapter = new SalonsFastScrollAdapter(salons);

    assertArrayEquals(new Object[] {"A", "B", "#"}, adapter.getSections());
    assertEquals(0, adapter.getPositionForSection(0));
    assertEquals(2, adapter.getPositionForSection(1));
    assertEquals(4, adapter.getPositionForSection(2));
  }

  @Test public void aRowInALaterSectionGetsThatSection() {
    List<Salon> salons = new ArrayList<>();
    // Bonn at row 2 starts no section of its own but still maps to the B section begun by Berlin,
    // and Köln at row 3 falls in the third section.
    for (String city : new String[] {"Aachen", "Berlin", "Bonn", "Köln"}) {
      Salon salon = new Salon();
      salon.city = city;
      salons.add(salon);
    }
    SalonsFastScrollAdapter adapter = new SalonsFastScrollAdapter(salons);

    assertEquals(0, adapter.getSectionForPosition(0));
    assertEquals(1, adapter.getSectionForPosition(2));
    assertEquals(2, adapter.getSectionForPosition(3));
  }
}
