package upo.graph.implementation;

import upo.graph.base.Edge;
import upo.graph.base.VisitResult;
import upo.graph.base.WeightedGraph;

import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Grafo pesato, orientato o non orientato, rappresentato con una lista di adiacenza
 */
public class AdjListWeightedGraph implements WeightedGraph {
    //region FIELDS
    // Lista di adiacenza: per ogni vertice i suoi adiacenti con il peso dell'arco, ordinati per id
    private final TreeMap<Integer, TreeMap<Integer, Double>> adjList = new TreeMap<>();

    // Grafo orientato (true) o non orientato (false)
    private final boolean directed;
    //endregion

    public AdjListWeightedGraph(boolean directed) {
        this.directed = directed;
    }

    //region VERTICES
    @Override
    public int addVertex() {
        int v = adjList.isEmpty() ? 0 : adjList.lastKey() + 1;
        adjList.put(v, new TreeMap<>());
        return v;
    }

    @Override
    public Set<Integer> getVertices() {
        return new TreeSet<>(adjList.keySet());
    }

    @Override
    public boolean containsVertex(Integer v) {
        return v != null && adjList.containsKey(v);
    }

    @Override
    public void removeVertex(Integer v) throws NoSuchElementException {
        if (!containsVertex(v))
            throw new NoSuchElementException("Il vertice " + v + " non appartiene al grafo");
        adjList.remove(v);
        adjList.values().forEach(adj -> adj.remove(v));
    }

    @Override
    public int size() {
        return adjList.size();
    }

    @Override
    public boolean isDirected() {
        return directed;
    }
    //endregion

    //region EDGES
    @Override
    public Set<Edge> getEdges() {
        Set<Edge> edges = new LinkedHashSet<>();
        adjList.forEach((u, adj) -> adj.keySet().forEach(v -> edges.add(Edge.getEdgeByVertexes(u, v))));
        return edges;
    }

    @Override
    public void addEdge(Edge e) throws IllegalArgumentException {
        checkEdge(e);
        link(e.getSource(), e.getTarget(), defaultEdgeWeight);
    }

    @Override
    public boolean containsEdge(Edge e) throws IllegalArgumentException {
        checkEdge(e);
        return adjList.get(e.getSource()).containsKey(e.getTarget());
    }

    @Override
    public void removeEdge(Edge e) throws IllegalArgumentException, NoSuchElementException {
        getEdgeWeight(e);
        adjList.get(e.getSource()).remove(e.getTarget());
        if (!directed)
            adjList.get(e.getTarget()).remove(e.getSource());
    }

    @Override
    public Set<Integer> getAdjacent(Integer v) throws NoSuchElementException {
        if (!containsVertex(v))
            throw new NoSuchElementException("Il vertice " + v + " non appartiene al grafo");
        return new TreeSet<>(adjList.get(v).keySet());
    }

    @Override
    public boolean isAdjacent(Integer v1, Integer v2) throws IllegalArgumentException {
        checkVertex(v1);
        checkVertex(v2);
        return adjList.get(v1).containsKey(v2);
    }

    @Override
    public double getEdgeWeight(Edge e) throws IllegalArgumentException, NoSuchElementException {
        checkEdge(e);
        Double weight = adjList.get(e.getSource()).get(e.getTarget());
        if (weight == null)
            throw new NoSuchElementException("L'arco " + e.getSource() + " -> " + e.getTarget() + " non appartiene al grafo");
        return weight;
    }

    @Override
    public void setEdgeWeight(Edge e, double weight) throws IllegalArgumentException, NoSuchElementException {
        getEdgeWeight(e);
        link(e.getSource(), e.getTarget(), weight);
    }
    //endregion

    //region VISITS
    @Override
    public boolean isCyclic() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDAG() {
        throw new UnsupportedOperationException();
    }

    @Override
    public VisitResult getBFSTree(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public VisitResult getDFSTree(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public VisitResult getDFSTOTForest(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public VisitResult getDFSTOTForest(Integer[] r) throws UnsupportedOperationException, IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Integer[] topologicalSort() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<Set<Integer>> stronglyConnectedComponents() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<Set<Integer>> connectedComponents() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
    //endregion

    //region WEIGHTED ALGORITHMS
    @Override
    public WeightedGraph getBellmanFordShortestPaths(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeightedGraph getDijkstraShortestPaths(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeightedGraph getPrimMST(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeightedGraph getKruskalMST() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeightedGraph getFloydWarshallShortestPaths() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
    //endregion

    //region HELPERS
    // Inserisce (o ripesa) l'arco u -> v; nel grafo non orientato anche v -> u
    private void link(Integer u, Integer v, double weight) {
        adjList.get(u).put(v, weight);
        if (!directed)
            adjList.get(v).put(u, weight);
    }

    private void checkVertex(Integer v) {
        if (!containsVertex(v))
            throw new IllegalArgumentException("Il vertice " + v + " non appartiene al grafo");
    }

    private void checkEdge(Edge e) {
        checkVertex(e.getSource());
        checkVertex(e.getTarget());
    }
    //endregion

    //region OVERRIDE OF METHODS
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof AdjListWeightedGraph))
            return false;

        AdjListWeightedGraph graph = (AdjListWeightedGraph) o;

        return directed == graph.directed && adjList.equals(graph.adjList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(directed, adjList);
    }
    //endregion
}
