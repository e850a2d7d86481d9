// Stand-in for the Baidu map SDK's place services (suggestions, geocoding), not an SDK class: the Hefei places
// listed in places.txt beside this class, and how a typed text matches them.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
	public static final class Place {
		public final String name;
		public final String city;
		public final String district;
		public final LatLng location;

		Place(String name, String city, String district, LatLng location) {
			this.name = name;
			this.city = city;
			this.district = district;
			this.location = location;
		}
	}

	private static List<Place> places;

	private static synchronized List<Place> all() {
		if (places == null) {
			List<Place> list = new ArrayList<Place>();
			try (InputStream in = Places.class.getResourceAsStream("places.txt");
					BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\\|");
					list.add(new Place(f[0], f[1], f[2], new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			places = Collections.unmodifiableList(list);
		}
		return places;
	}

	private static boolean inCity(Place place, String city) {
		return city == null || city.trim().isEmpty() || place.city.startsWith(city.trim()) || city.trim().startsWith(place.city);
	}

	/** Places of the city whose name or district contains the keyword; none for an empty keyword. */
	public static List<Place> suggest(String city, String keyword) {
		List<Place> found = new ArrayList<Place>();
		String key = keyword == null ? "" : keyword.trim();
		if (key.isEmpty()) {
			return found;
		}
		for (Place place : all()) {
			if (inCity(place, city) && (place.name.contains(key) || place.district.contains(key))) {
				found.add(place);
			}
		}
		return found;
	}

	/** The city's place of that name, else the first whose name the address contains or that contains it; or null. */
	public static Place geocode(String city, String address) {
		String text = address == null ? "" : address.trim();
		if (text.isEmpty()) {
			return null;
		}
		Place partial = null;
		for (Place place : all()) {
			if (!inCity(place, city)) {
				continue;
			}
			if (place.name.equals(text)) {
				return place;
			}
			if (partial == null && (text.contains(place.name) || place.name.contains(text))) {
				partial = place;
			}
		}
		return partial;
	}
}
