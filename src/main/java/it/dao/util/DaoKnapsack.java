package it.dao.util;

/**
 * The {@code DaoKnapsack} class implements an exhaustive recursive search to solve a variation 
 * of the Zero-One Knapsack Problem. The problem involves finding a subset of items with maximum 
 * total value, such that their combined weight does not exceed a given capacity.
 * 
 */
public class DaoKnapsack {

    private double bestValue;       	// The best value found so far.
    private double bestWeight;      	// The weight of the best value found so far.
    private int[] bestSolution;     	// The array holding the best solution found.
    private int[] currentSolution;  	// The array holding the current solution being explored.
    private double[] Weight;        	// The weights of the items.
    private double[] Value;         	// The values of the items.
    private double Capacity;        	// The maximum capacity the backpack can hold.
    private int numberOfItems;      	// The number of items to choose from.
    private int calls;              	// The number of recursive calls made to the search method.

    /**
     * Constructs a new {@code DaoKnapsack} object with the given capacity, item weights, and item values.
     * Initializes the algorithm's parameters and prepares the data structures for the search.
     * 
     * @param c The maximum weight capacity of the knapsack.
     * @param W An array of doubles representing the weight of each item.
     * @param V An array of doubles representing the value of each item.
     */
    public DaoKnapsack(double c, double[] W, double[] V) {
        // Initializes the knapsack problem with the given parameters.
        this.Capacity = c;              
        this.Weight = W;                
        this.Value = V;                 
        this.bestValue = 0;             
        this.numberOfItems = V.length;  
        this.bestSolution = new int[numberOfItems]; 
        this.currentSolution = new int[numberOfItems]; 
        
        // Initializes the current and best solution arrays to zeros.
        for (int i = 0; i < numberOfItems; i++) {
            this.bestSolution[i] = 0;
            this.currentSolution[i] = 0;
        }
        this.calls = 0; // Initializes the recursive call counter.
    }

    /**
     * Returns the best value found by the knapsack algorithm.
     * 
     * @return The best value achieved for the given constraints.
     */
    public double getBestValue() {
        return bestValue;
    }

    /**
     * Returns the weight corresponding to the best solution found.
     * 
     * @return The weight of the best solution.
     */
    public double getBestWeight() {
        return bestWeight;
    }

    /**
     * Returns the best solution found as an array of integers.
     * Each element represents the inclusion (1) or exclusion (0) of the corresponding item.
     * 
     * @return The array representing the best solution.
     */
    public int[] getBestSolution() {
        return bestSolution;
    }

    /**
     * Stores the current solution as the best solution found so far.
     */
    private void storeNewBestSolution() {
        for (int i = 0; i < numberOfItems; i++) {
            bestSolution[i] = currentSolution[i];
        }
    }

    /**
     * Performs a recursive depth-first search over all item combinations to find the optimal solution.
     * 
     * @param depth The current depth in the search tree (i.e., the current item being considered).
     * @param currentWeight The current accumulated weight of the solution.
     * @param currentValue The current accumulated value of the solution.
     */
    public void search(int depth, double currentWeight, double currentValue) {
        calls++; // Increment the number of recursive calls.

        // If the current solution weight is less than or equal to the knapsack's capacity
        // and its value is greater than the best value found so far, update the best solution.
        if (currentWeight <= Capacity && currentValue > bestValue) {
            bestValue = currentValue;
            bestWeight = currentWeight;
            storeNewBestSolution();    
        }

        // If the current depth is less than the total number of items, continue the search.
        if (depth < numberOfItems) {
            // Include the current item in the solution and continue the search.
            currentSolution[depth] = 1;
            search(depth + 1, currentWeight + Weight[depth], currentValue + Value[depth]);

            // Exclude the current item from the solution and continue the search.
            currentSolution[depth] = 0;
            search(depth + 1, currentWeight, currentValue);
        }
    }
}
