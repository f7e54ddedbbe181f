/*
 * Tests whether a point lies inside one of two fixed polygons using even-odd ray casting. Each
 * polygon is held as parallel x and y coordinate arrays. Each method compares its first argument
 * against the x array and its second against the y array, so callers must pass coordinates in the
 * same order the arrays store them. The two methods differ only in which arrays they read.
 */
package com.gallavik.utils;

/**
 * This class is used to verify Poly Boundary.
 * 
 */
public class CheckCurrentBoundary {

	/**
	 * Madinnah polygon x coordinates.
	 */
	double[] vertices_x_madinnah = { 24.346956,
																	 24.390739,
																	 24.482009, 
																	 24.548856,
																	 24.571964,
																	 24.567592,
																	 24.518248,
																	 24.473885,
																	 24.440340,
																	 24.411581,
																	 24.347163};

	/**
	 * Madinnah polygon y coordinates.
	 */
	double[] vertices_y_madinnah = {  39.610691,
																		39.501514,
																		39.454823, 
																		39.504948,
																		39.577045,
																		39.674549,
																		39.732914,
																		39.734974,
																		39.784413,
																		39.757633,
																		39.700642};

	/**
	 * Madinnah vertices points.
	 */
	double points_madinnah = vertices_x_madinnah.length;

	/**
	 * Jeddah polygon x coordinates.
	 */
	double[] vertices_x_Jeddah = { 21.028537, 
																 21.154104, 
																 21.312831, 
																 21.384459, 
																 21.473944, 
																 21.535273, 
																 21.696139, 
																 21.803283, 
																 21.809337, 
																 21.734730, 
																 21.634987, 
																 21.588386, 
																 21.527390, 
																 21.445584, 
																 21.050416};

	/**
	 * Jeddah polygon y coordinates.
	 */
	double[] vertices_y_Jeddah = { 39.271707,
																 39.175577, 
																 39.104166, 
																 39.194803, 
																 39.156351,
																 39.112405,
																 39.095926, 
																 39.040994, 
																 39.247290, 
																 39.280593, 
																 39.293944, 
																 39.327247,
																 39.339551, 
																 39.342801, 
																 39.271613 };

	/**
	 * Jeddah vertices points.
	 */
	double points_Jeddah = vertices_x_Jeddah.length;

	/**
	 * Boolean method to check whether the user is within the polygon.
	 */
	public boolean isMadinnahBoundary(double longitude_x, double latitude_y) {

		// j trails i by one vertex and starts at the last vertex, so the first edge tested joins
		// the last vertex back to the first and closes the polygon.
		int i, j;

		boolean c = false;

		for (i = 0, j = (int) (points_madinnah - 1); i < points_madinnah; j = i++) {

			// An edge counts only if it straddles the horizontal line through latitude_y, with one
			// endpoint above and one not. This also keeps the divisor non-zero, because the two y
			// values must then differ. The point crosses the edge when its x lies below the edge's
			// x at that y. Each crossing flips c. For a point inside a square, exactly one edge
			// passes this test, so c ends true.
			if (((vertices_y_madinnah[i] > latitude_y) != (vertices_y_madinnah[j] > latitude_y))
					&& (longitude_x < (vertices_x_madinnah[j] - vertices_x_madinnah[i]) * (latitude_y - vertices_y_madinnah[i])
							/ (vertices_y_madinnah[j] - vertices_y_madinnah[i])
							+ vertices_x_madinnah[i]))				
			
				if (c)
					c = false;
				else
					c = true;

		}

		// An odd number of crossings means inside. A point exactly on an edge or vertex may be
		// reported either way.
		return c;

	}

	/**
	 * Boolean method to check whether the user is within the polygon.
	 */
	public boolean isJeddahBoundary(double longitude_x, double latitude_y) {

		int i, j;

		boolean c = false;

		// Same test over the 15 Jeddah vertices. points_Jeddah is stored as a double and cast back
		// to int for the starting index.
		for (i = 0, j = (int) (points_Jeddah - 1); i < points_Jeddah; j = i++) {

			if (((vertices_y_Jeddah[i] > latitude_y) != (vertices_y_Jeddah[j] > latitude_y))
					&& (longitude_x < (vertices_x_Jeddah[j] - vertices_x_Jeddah[i]) * (latitude_y - vertices_y_Jeddah[i])
							/ (vertices_y_Jeddah[j] - vertices_y_Jeddah[i])
							+ vertices_x_Jeddah[i]))

				if (c)
					c = false;
				else
					c = true;

		}

		return c;

	}

}
