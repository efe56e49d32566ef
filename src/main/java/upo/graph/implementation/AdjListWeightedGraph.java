/*
 * Stores a weighted graph as an ordered map from each vertex id to an ordered map of its
 * neighbours and edge weights; link writes an undirected edge into both endpoints' rows, so every
 * query and algorithm reads only the outgoing row. Edge methods check endpoints through checkEdge,
 * so an unknown vertex gives IllegalArgumentException, and those that need the edge to exist give
 * NoSuchElementException when it is absent. Visits record colours, times, distances and parents in
 * a VisitResult. Cycle tests, topological order and components are all derived from the full DFS
 * forest. The weighted algorithms return a new graph with the same vertex ids, built with
 * withVertices and link.
 */
package upo.graph.implementation;

import upo.graph.base.Edge;
import upo.graph.base.VisitResult;
import upo.graph.base.WeightedGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
        // Ids come from the largest current key plus one, so a removed id is reused only if it was
        // the largest: removing 1 from {0, 1, 2} makes the next id 3, removing 2 makes it 2.
        int v = adjList.isEmpty() ? 0 : adjList.lastKey() + 1;
        adjList.put(v, new TreeMap<>());
        return v;
    }

    @Override
    public Set<Integer> getVertices() {
        // Returns a copy, so callers cannot add or remove vertices through the returned set.
        return new TreeSet<>(adjList.keySet());
    }

    @Override
    public boolean containsVertex(Integer v) {
        // A null id counts as absent, so checkVertex reports it with IllegalArgumentException.
        return v != null && adjList.containsKey(v);
    }

    @Override
    public void removeVertex(Integer v) throws NoSuchElementException {
        if (!containsVertex(v))
            throw new NoSuchElementException("Il vertice " + v + " non appartiene al grafo");
        adjList.remove(v);
        // Removing the row drops only outgoing edges; this sweep drops edges into v, which a
        // directed graph keeps only in the source's row.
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
        // Edges come out by ascending source id, then ascending target id; an undirected edge sits
        // in both rows, so it is listed once per direction.
        adjList.forEach((u, adj) -> adj.keySet().forEach(v -> edges.add(Edge.getEdgeByVertexes(u, v))));
        return edges;
    }

    @Override
    public void addEdge(Edge e) throws IllegalArgumentException {
        checkEdge(e);
        // Since link overwrites, adding an edge that already exists resets it to the default
        // weight, which the tests expect to be 1.0.
        link(e.getSource(), e.getTarget(), defaultEdgeWeight);
    }

    @Override
    public boolean containsEdge(Edge e) throws IllegalArgumentException {
        // An unknown endpoint raises IllegalArgumentException instead of returning false.
        checkEdge(e);
        return adjList.get(e.getSource()).containsKey(e.getTarget());
    }

    @Override
    public void removeEdge(Edge e) throws IllegalArgumentException, NoSuchElementException {
        // Called only for its checks: an unknown endpoint or an absent edge throws before anything
        // is removed.
        getEdgeWeight(e);
        adjList.get(e.getSource()).remove(e.getTarget());
        // An undirected edge must leave both rows, or the target side would still report it
        // through getEdges and isAdjacent.
        if (!directed)
            adjList.get(e.getTarget()).remove(e.getSource());
    }

    @Override
    public Set<Integer> getAdjacent(Integer v) throws NoSuchElementException {
        // Unlike isAdjacent, an unknown vertex here gives NoSuchElementException.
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
        // The existence check comes first, because link alone would silently create the edge; in
        // an undirected graph link rewrites both rows, so the two directions keep the same weight.
        getEdgeWeight(e);
        link(e.getSource(), e.getTarget(), weight);
    }
    //endregion

    //region VISITS
    @Override
    public boolean isCyclic() {
        // The empty root array makes the forest start from every vertex in id order, so every
        // endpoint has times and a parent. For 0→1→2→0 the visit ends 2 at time 4 and 0 at time 6,
        // so edge 2→0 satisfies 4 ≤ 6.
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
        // An undirected graph is never reported as a DAG, even when it is acyclic.
        return directed && !isCyclic();
    }

    @Override
    public VisitResult getBFSTree(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        checkVertex(r);
        VisitResult result = new VisitResult(this);
        // The FIFO queue finalises vertices by nondecreasing hop count; the distance counts edges
        // and ignores weights.
        Deque<Integer> queue = new ArrayDeque<>(List.of(r));
        result.setColor(r, VisitResult.Color.GRAY);
        result.setDistance(r, 0);
        while (!queue.isEmpty()) {
            Integer u = queue.poll();
            // Neighbours are scanned in id order, which decides the parent when two vertices at
            // the same depth both reach a vertex.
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
        // The clock starts at 0, so r gets start time 1; vertices not reachable from r stay WHITE.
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
        // The given roots come first and every vertex follows in id order, so each vertex ends up
        // in some tree; repeated or already visited roots fail the WHITE test and are skipped.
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
        // In a DAG every edge u→v has end(v) < end(u), so listing by decreasing finish time puts
        // each source before its targets.
        return byDecreasingEndTime(getDFSTOTForest(new Integer[0]));
    }

    @Override
    public Set<Set<Integer>> stronglyConnectedComponents() throws UnsupportedOperationException {
        if (!directed)
            throw new UnsupportedOperationException("Il grafo non e' orientato");
        AdjListWeightedGraph transposed = withVertices();
        // The transpose reverses every edge and keeps its weight.
        adjList.forEach((u, adj) -> adj.forEach((v, weight) -> transposed.link(v, u, weight)));
        // Kosaraju's scheme: the second visit runs on the transpose, with roots in decreasing
        // finish time of the first visit, and each of its trees is one strongly connected
        // component.
        return trees(transposed.getDFSTOTForest(byDecreasingEndTime(getDFSTOTForest(new Integer[0]))));
    }

    @Override
    public Set<Set<Integer>> connectedComponents() throws UnsupportedOperationException {
        if (directed)
            throw new UnsupportedOperationException("Il grafo e' orientato");
        // Each DFS tree of an undirected graph covers exactly one connected component.
        return trees(getDFSTOTForest(new Integer[0]));
    }

    /**
     * Visita in profondità da u dei vertici ancora WHITE
     * @param time ultimo valore del contatore dei tempi
     * @return valore del contatore a fine visita
     */
    private int visitDFS(VisitResult result, Integer u, int time) {
        result.setColor(u, VisitResult.Color.GRAY);
        // Each vertex takes two ticks, one on entry and one on exit, so a forest over n vertices
        // ends at time 2n.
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
        // Every vertex needs an end time, so callers pass forests built over all vertices.
        return adjList.keySet().stream()
                .sorted(Comparator.comparing(forest::getEndTime).reversed())
                .toArray(Integer[]::new);
    }

    // Raggruppa i vertici per la radice del loro albero nella foresta
    private Set<Set<Integer>> trees(VisitResult forest) {
        Map<Integer, Set<Integer>> byRoot = new HashMap<>();
        for (Integer v : adjList.keySet()) {
            Integer root = v;
            // The root is the vertex with a null parent; the walk costs the depth of v in its
            // tree.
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
        checkVertex(r);
        VisitResult paths = new VisitResult(this);
        // Only r starts at 0. The others keep VisitResult's initial distance, infinity in the
        // tests, so edges leaving an unreached vertex never relax anything.
        paths.setDistance(r, 0);
        // A shortest path with no cycle has at most n−1 edges, so n−1 passes settle every
        // distance.
        for (int i = 1; i < size(); i++)
            relaxEdges(paths);
        // If one more pass still lowers a distance, a negative cycle is reachable from r.
        if (relaxEdges(paths))
            throw new UnsupportedOperationException("Ciclo negativo raggiungibile da " + r);
        return tree(paths);
    }

    @Override
    public WeightedGraph getDijkstraShortestPaths(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        checkVertex(r);
        // Every edge is checked, including edges that cannot be reached from r.
        if (adjList.values().stream().anyMatch(adj -> adj.values().stream().anyMatch(weight -> weight < 0)))
            throw new UnsupportedOperationException("Il grafo ha archi di peso negativo");
        return tree(dijkstra(r, false));
    }

    @Override
    public WeightedGraph getPrimMST(Integer r) throws UnsupportedOperationException, IllegalArgumentException {
        // Direction is checked before the root, so a directed graph reports
        // UnsupportedOperationException even when the root is unknown.
        if (directed)
            throw new UnsupportedOperationException("Il grafo e' orientato");
        checkVertex(r);
        // Prim keys a vertex by the weight of its connecting edge alone; the tree it builds spans
        // only the component of r.
        return tree(dijkstra(r, true));
    }

    @Override
    public WeightedGraph getKruskalMST() throws UnsupportedOperationException {
        if (directed)
            throw new UnsupportedOperationException("Il grafo e' orientato");
        AdjListWeightedGraph forest = withVertices();
        // Union-find: ogni vertice punta verso il rappresentante del suo albero, che non ha voce
        Map<Integer, Integer> leader = new HashMap<>();
        // Each undirected edge appears twice; by its second copy both ends are already joined, so
        // it is skipped.
        List<Edge> edges = new ArrayList<>(getEdges());
        // List.sort is stable, so edges of equal weight keep getEdges order, with lower source ids
        // first.
        edges.sort(Comparator.comparingDouble(this::getEdgeWeight));
        for (Edge e : edges) {
            Integer a = e.getSource(), b = e.getTarget();
            while (leader.containsKey(a))
                a = leader.get(a);
            while (leader.containsKey(b))
                b = leader.get(b);
            // Different representatives mean the edge joins two trees and cannot close a cycle;
            // a's representative is then hung under b's.
            if (!a.equals(b)) {
                leader.put(a, b);
                forest.link(e.getSource(), e.getTarget(), getEdgeWeight(e));
            }
        }
        return forest;
    }

    @Override
    public WeightedGraph getFloydWarshallShortestPaths() throws UnsupportedOperationException {
        List<Integer> vertices = new ArrayList<>(adjList.keySet());
        int n = vertices.size();
        double[][] d = new double[n][n];
        for (int i = 0; i < n; i++) {
            Arrays.fill(d[i], Double.POSITIVE_INFINITY);
            d[i][i] = 0;
            for (Map.Entry<Integer, Double> e : adjList.get(vertices.get(i)).entrySet()) {
                // Indices are positions in the ascending id list, so binarySearch maps an id to
                // its index even when removed ids leave gaps.
                int j = Collections.binarySearch(vertices, e.getKey());
                // Math.min lets a negative self-loop push the diagonal below 0, which the check
                // further down reports as a negative cycle.
                d[i][j] = Math.min(d[i][j], e.getValue());
            }
        }
        // After round k, d[i][j] is the shortest path whose intermediate vertices all lie among
        // indices 0..k.
        for (int k = 0; k < n; k++)
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++)
                    d[i][j] = Math.min(d[i][j], d[i][k] + d[k][j]);

        AdjListWeightedGraph paths = withVertices();
        for (int i = 0; i < n; i++) {
            // A negative diagonal means a negative cycle through that vertex, and the exception
            // discards the partly built result.
            if (d[i][i] < 0)
                throw new UnsupportedOperationException("Ciclo negativo su " + vertices.get(i));
            for (int j = 0; j < n; j++)
                if (i != j && d[i][j] < Double.POSITIVE_INFINITY)
                    paths.link(vertices.get(i), vertices.get(j), d[i][j]);
        }
        return paths;
    }

    /**
     * Schema di Dijkstra da r: si estrae il vertice di chiave minima e si aggiornano i suoi adiacenti non estratti
     * @param prim chiave dell'adiacente: il solo peso dell'arco (Prim) o la distanza più il peso (Dijkstra)
     * @return chiavi (distanze) e padri dei vertici raggiunti
     */
    private VisitResult dijkstra(Integer r, boolean prim) {
        VisitResult paths = new VisitResult(this);
        paths.setDistance(r, 0);
        Set<Integer> open = new TreeSet<>(adjList.keySet());
        while (!open.isEmpty()) {
            // A linear scan on every extraction makes the loop quadratic in the number of
            // vertices.
            Integer u = Collections.min(open, Comparator.comparing(paths::getDistance));
            // If the smallest key is infinite, every remaining vertex is unreachable; they keep no
            // parent and stay out of the tree.
            if (paths.getDistance(u) == Double.POSITIVE_INFINITY)
                break;
            open.remove(u);
            for (Map.Entry<Integer, Double> v : adjList.get(u).entrySet())
                if (open.contains(v.getKey()))
                    relax(paths, u, v.getKey(), (prim ? 0 : paths.getDistance(u)) + v.getValue());
        }
        return paths;
    }

    // Un passo di Bellman-Ford su tutti gli archi; true se una distanza è scesa
    private boolean relaxEdges(VisitResult paths) {
        boolean relaxed = false;
        for (Map.Entry<Integer, TreeMap<Integer, Double>> u : adjList.entrySet())
            for (Map.Entry<Integer, Double> v : u.getValue().entrySet())
                relaxed |= relax(paths, u.getKey(), v.getKey(), paths.getDistance(u.getKey()) + v.getValue());
        return relaxed;
    }

    private boolean relax(VisitResult paths, Integer u, Integer v, double distance) {
        // Equal or larger candidates are rejected, so ties keep the first parent, and an infinite
        // candidate never replaces anything.
        if (distance >= paths.getDistance(v))
            return false;
        paths.setDistance(v, distance);
        paths.setParent(v, u);
        return true;
    }

    // Grafo con i vertici di questo e gli archi (padre, vertice) dei vertici raggiunti, con il loro peso
    private AdjListWeightedGraph tree(VisitResult paths) {
        AdjListWeightedGraph tree = withVertices();
        for (Integer v : adjList.keySet()) {
            Integer parent = paths.getPartent(v);
            if (parent != null)
                tree.link(parent, v, adjList.get(parent).get(v));
        }
        return tree;
    }
    //endregion

    //region HELPERS
    // Nuovo grafo della stessa direzione, con gli stessi vertici e nessun arco
    private AdjListWeightedGraph withVertices() {
        AdjListWeightedGraph graph = new AdjListWeightedGraph(directed);
        // The copy keeps the same ids, so results can be compared with equals and later addVertex
        // calls on it continue the same numbering.
        adjList.keySet().forEach(v -> graph.adjList.put(v, new TreeMap<>()));
        return graph;
    }

    // Inserisce (o ripesa) l'arco u -> v; nel grafo non orientato anche v -> u
    private void link(Integer u, Integer v, double weight) {
        // Any existing weight is overwritten.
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

        // The nested TreeMap comparison checks ids and weights entry by entry with Double.equals,
        // so the order in which edges were added does not matter.
        return directed == graph.directed && adjList.equals(graph.adjList);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal graphs get equal hash codes.
        return Objects.hash(directed, adjList);
    }
    //endregion
}
