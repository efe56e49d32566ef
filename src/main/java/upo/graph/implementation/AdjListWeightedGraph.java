package upo.graph.implementation;

import upo.graph.base.Edge;
import upo.graph.base.VisitResult;
import upo.graph.base.WeightedGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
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
        VisitResult forest = getDFSTOTForest(new Integer[0]);
        // Orientato: un arco verso un vertice che termina non prima della sorgente porta a un antenato, GRAY
        // quando l'arco è stato esaminato. Non orientato: un arco che non lega un vertice al padre
        return getEdges().stream().anyMatch(e -> directed
                ? forest.getEndTime(e.getSource()) <= forest.getEndTime(e.getTarget())
                : !e.getSource().equals(forest.getPartent(e.getTarget()))
                        && !e.getTarget().equals(forest.getPartent(e.getSource())));
    }

    @Override
    public boolean isDAG() {
        return directed && !isCyclic();
    }

    @Override
    public VisitResult getBFSTree(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        checkVertex(r);
        VisitResult result = new VisitResult(this);
        Deque<Integer> queue = new ArrayDeque<>(List.of(r));
        result.setColor(r, VisitResult.Color.GRAY);
        result.setDistance(r, 0);
        while (!queue.isEmpty()) {
            Integer u = queue.poll();
            for (Integer v : adjList.get(u).keySet())
                if (result.getColor(v) == VisitResult.Color.WHITE) {
                    result.setColor(v, VisitResult.Color.GRAY);
                    result.setParent(v, u);
                    result.setDistance(v, result.getDistance(u) + 1);
                    queue.add(v);
                }
            result.setColor(u, VisitResult.Color.BLACK);
        }
        return result;
    }

    @Override
    public VisitResult getDFSTree(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        checkVertex(r);
        VisitResult result = new VisitResult(this);
        visitDFS(result, r, 0);
        return result;
    }

    @Override
    public VisitResult getDFSTOTForest(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        return getDFSTOTForest(new Integer[]{r});
    }

    @Override
    public VisitResult getDFSTOTForest(Integer[] r) throws UnsupportedOperationException, IllegalArgumentException {
        for (Integer v : r)
            checkVertex(v);
        List<Integer> roots = new ArrayList<>(Arrays.asList(r));
        roots.addAll(adjList.keySet());

        VisitResult result = new VisitResult(this);
        int time = 0;
        for (Integer v : roots)
            if (result.getColor(v) == VisitResult.Color.WHITE)
                time = visitDFS(result, v, time);
        return result;
    }

    @Override
    public Integer[] topologicalSort() throws UnsupportedOperationException {
        if (!isDAG())
            throw new UnsupportedOperationException("Il grafo non e' un DAG");
        return byDecreasingEndTime(getDFSTOTForest(new Integer[0]));
    }

    @Override
    public Set<Set<Integer>> stronglyConnectedComponents() throws UnsupportedOperationException {
        if (!directed)
            throw new UnsupportedOperationException("Il grafo non e' orientato");
        AdjListWeightedGraph transposed = withVertices();
        adjList.forEach((u, adj) -> adj.forEach((v, weight) -> transposed.link(v, u, weight)));
        return trees(transposed.getDFSTOTForest(byDecreasingEndTime(getDFSTOTForest(new Integer[0]))));
    }

    @Override
    public Set<Set<Integer>> connectedComponents() throws UnsupportedOperationException {
        if (directed)
            throw new UnsupportedOperationException("Il grafo e' orientato");
        return trees(getDFSTOTForest(new Integer[0]));
    }

    /**
     * Visita in profondità da u dei vertici ancora WHITE
     * @param time ultimo valore del contatore dei tempi
     * @return valore del contatore a fine visita
     */
    private int visitDFS(VisitResult result, Integer u, int time) {
        result.setColor(u, VisitResult.Color.GRAY);
        result.setStartTime(u, ++time);
        for (Integer v : adjList.get(u).keySet())
            if (result.getColor(v) == VisitResult.Color.WHITE) {
                result.setParent(v, u);
                time = visitDFS(result, v, time);
            }
        result.setColor(u, VisitResult.Color.BLACK);
        result.setEndTime(u, ++time);
        return time;
    }

    private Integer[] byDecreasingEndTime(VisitResult forest) {
        return adjList.keySet().stream()
                .sorted(Comparator.comparing(forest::getEndTime).reversed())
                .toArray(Integer[]::new);
    }

    // Raggruppa i vertici per la radice del loro albero nella foresta
    private Set<Set<Integer>> trees(VisitResult forest) {
        Map<Integer, Set<Integer>> byRoot = new HashMap<>();
        for (Integer v : adjList.keySet()) {
            Integer root = v;
            while (forest.getPartent(root) != null)
                root = forest.getPartent(root);
            byRoot.computeIfAbsent(root, k -> new TreeSet<>()).add(v);
        }
        return new HashSet<>(byRoot.values());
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
    // Nuovo grafo della stessa direzione, con gli stessi vertici e nessun arco
    private AdjListWeightedGraph withVertices() {
        AdjListWeightedGraph graph = new AdjListWeightedGraph(directed);
        adjList.keySet().forEach(v -> graph.adjList.put(v, new TreeMap<>()));
        return graph;
    }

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
