/*
 * Tests AdjListWeightedGraph on small graphs built by the graph helper, which numbers vertices
 * 0..n−1 and reads edges as (source, target, weight) triples. Structure tests cover editing, the
 * two orientations of an undirected edge, equality and exceptions. Visit tests check times,
 * parents and colours against hand traces. Weighted tests compare each algorithm's result graph
 * with an expected graph through equals.
 */
package upo.graph.implementation;

import org.junit.jupiter.api.Test;
import upo.graph.base.Edge;
import upo.graph.base.VisitResult;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class AdjListWeightedGraphTest {
    private static Edge edge(int u, int v) {
        return Edge.getEdgeByVertexes(u, v);
    }

    // Grafo con i vertici 0..n-1 e gli archi dati a terne: source, target, peso
    private static AdjListWeightedGraph graph(boolean directed, int n, double... edges) {
        AdjListWeightedGraph g = new AdjListWeightedGraph(directed);
        for (int i = 0; i < n; i++)
            g.addVertex();
        for (int i = 0; i < edges.length; i += 3) {
            // The endpoints are cast from the double varargs; the weight is set after addEdge
            // because addEdge always gives the default weight.
            g.addEdge(edge((int) edges[i], (int) edges[i + 1]));
            g.setEdgeWeight(edge((int) edges[i], (int) edges[i + 1]), edges[i + 2]);
        }
        return g;
    }

    // 0 -> 1 -> 3, 0 -> 2 -> 3, 4 isolato
    private static AdjListWeightedGraph dag() {
        // All five edges weigh 1, so only the structure matters in the visit tests.
        return graph(true, 5, 0, 1, 1, 0, 2, 1, 1, 3, 1, 2, 3, 1);
    }

    //region STRUCTURE
    @Test
    void directedGraphIsEdited() {
        AdjListWeightedGraph g = new AdjListWeightedGraph(true);
        assertEquals(0, g.addVertex());
        assertEquals(1, g.addVertex());
        assertEquals(2, g.addVertex());
        g.addEdge(edge(0, 1));
        g.addEdge(edge(1, 2));
        g.addEdge(edge(2, 0));
        // addEdge gives the default weight, 1.0.
        assertEquals(1.0, g.getEdgeWeight(edge(0, 1)));
        g.setEdgeWeight(edge(1, 2), 4.5);
        assertEquals(4.5, g.getEdgeWeight(edge(1, 2)));
        assertTrue(g.isAdjacent(0, 1));
        assertFalse(g.isAdjacent(1, 0));
        assertEquals(Set.of(edge(0, 1), edge(1, 2), edge(2, 0)), g.getEdges());

        g.removeEdge(edge(0, 1));
        assertFalse(g.containsEdge(edge(0, 1)));
        g.removeVertex(1);
        assertEquals(Set.of(0, 2), g.getVertices());
        assertEquals(Set.of(edge(2, 0)), g.getEdges());
        // After 1 is removed the largest id is still 2, so the new vertex gets 3, not 1.
        assertEquals(3, g.addVertex());
        assertEquals(3, g.size());
    }

    @Test
    void undirectedEdgeStandsBothWays() {
        AdjListWeightedGraph g = graph(false, 3, 0, 1, 1);
        // Setting the weight through the reversed edge updates both rows.
        g.setEdgeWeight(edge(1, 0), 2);
        assertEquals(2.0, g.getEdgeWeight(edge(0, 1)));
        // The undirected edge is listed once in each direction.
        assertEquals(Set.of(edge(0, 1), edge(1, 0)), g.getEdges());
        assertEquals(Set.of(0), g.getAdjacent(1));

        g.removeEdge(edge(1, 0));
        assertFalse(g.containsEdge(edge(0, 1)));
    }

    @Test
    void equalsComparesDirectionEdgesAndWeights() {
        AdjListWeightedGraph g = graph(false, 2, 0, 1, 3);
        // Edges added from opposite ends produce identical maps.
        assertEquals(g, graph(false, 2, 1, 0, 3));
        assertEquals(g.hashCode(), graph(false, 2, 1, 0, 3).hashCode());
        assertNotEquals(g, graph(false, 2, 0, 1, 2));
        assertNotEquals(g, graph(true, 2, 0, 1, 3));
        // An extra isolated vertex is enough to make the graphs differ.
        assertNotEquals(g, graph(false, 3, 0, 1, 3));
    }

    @Test
    void structureErrors() {
        AdjListWeightedGraph g = graph(true, 2, 0, 1, 1);
        assertThrows(IllegalArgumentException.class, () -> g.addEdge(edge(0, 5)));
        assertThrows(IllegalArgumentException.class, () -> g.isAdjacent(5, 0));
        // Edge 1→0 is absent from this directed graph, unlike the unknown vertex above, so the
        // exception type changes.
        assertThrows(NoSuchElementException.class, () -> g.removeEdge(edge(1, 0)));
        assertThrows(NoSuchElementException.class, () -> g.setEdgeWeight(edge(1, 0), 2));
        // getAdjacent and removeVertex report an unknown vertex with NoSuchElementException, not
        // IllegalArgumentException.
        assertThrows(NoSuchElementException.class, () -> g.getAdjacent(5));
        assertThrows(NoSuchElementException.class, () -> g.removeVertex(5));
    }
    //endregion

    //region VISITS
    @Test
    void bfsTree() {
        VisitResult bfs = dag().getBFSTree(0);
        assertEquals(0.0, bfs.getDistance(0));
        assertEquals(2.0, bfs.getDistance(3));
        // Neighbour 1 is scanned before 2, so it reaches 3 first and becomes its parent.
        assertEquals(1, bfs.getPartent(3));
        assertEquals(VisitResult.Color.BLACK, bfs.getColor(3));
        // Vertex 4 cannot be reached from 0, so it keeps its initial colour, no parent and
        // infinite distance.
        assertEquals(VisitResult.Color.WHITE, bfs.getColor(4));
        assertNull(bfs.getPartent(4));
        assertEquals(Double.POSITIVE_INFINITY, bfs.getDistance(4));
    }

    @Test
    void dfsTree() {
        VisitResult dfs = dag().getDFSTree(0);
        assertEquals(1, dfs.getPartent(3));
        assertEquals(0, dfs.getPartent(2));
        // Trace: 0 starts at 1, 1 at 2, 3 runs from 3 to 4, 1 ends at 5; 2 starts at 6, skips the
        // BLACK vertex 3 and ends at 7; 0 ends at 8.
        assertEquals(List.of(1, 2, 3, 6), List.of(dfs.getStartTime(0), dfs.getStartTime(1), dfs.getStartTime(3), dfs.getStartTime(2)));
        assertEquals(List.of(8, 5, 4, 7), List.of(dfs.getEndTime(0), dfs.getEndTime(1), dfs.getEndTime(3), dfs.getEndTime(2)));
        assertEquals(VisitResult.Color.BLACK, dfs.getColor(2));
        assertEquals(VisitResult.Color.WHITE, dfs.getColor(4));
    }

    @Test
    void dfsForestFromOneRoot() {
        VisitResult forest = dag().getDFSTOTForest(2);
        assertEquals(Set.of(2, 0, 4), forest.getRoots());
        // 2 and 3 use times 1 to 4; then 0 starts at 5 and visits 1, because 2 and 3 are already
        // BLACK; finally 4 starts at 9.
        assertEquals(List.of(1, 5, 9), List.of(forest.getStartTime(2), forest.getStartTime(0), forest.getStartTime(4)));
        assertEquals(VisitResult.Color.BLACK, forest.getColor(4));
    }

    @Test
    void dfsForestFromGivenRoots() {
        VisitResult forest = dag().getDFSTOTForest(new Integer[]{4, 3});
        assertEquals(Set.of(4, 3, 0), forest.getRoots());
        assertEquals(List.of(1, 3, 5), List.of(forest.getStartTime(4), forest.getStartTime(3), forest.getStartTime(0)));
        // The tree of 0 covers 0, 1 and 2: 0 starts at 5, 1 runs 6 to 7, 2 runs 8 to 9, so 0 ends
        // at 10.
        assertEquals(10, forest.getEndTime(0));
    }

    @Test
    void cyclesDagAndTopologicalSort() {
        AdjListWeightedGraph g = dag();
        assertFalse(g.isCyclic());
        assertTrue(g.isDAG());
        // These are the vertices in decreasing end time: 10, 8, 7, 5, 4.
        assertArrayEquals(new Integer[]{4, 0, 2, 1, 3}, g.topologicalSort());
        // Vertex 3 ends at 4, before 0 ends at 8, so the new edge 3→0 points to an ancestor.
        g.addEdge(edge(3, 0));
        assertTrue(g.isCyclic());
        assertFalse(g.isDAG());

        AdjListWeightedGraph undirected = graph(false, 3, 0, 1, 1, 1, 2, 1);
        assertFalse(undirected.isCyclic());
        // An undirected graph is never a DAG, even an acyclic one.
        assertFalse(undirected.isDAG());
        undirected.addEdge(edge(2, 0));
        // Neither endpoint of 2–0 is the other's parent in the DFS tree 0–1–2, so it closes a
        // cycle.
        assertTrue(undirected.isCyclic());
    }

    @Test
    void stronglyConnectedComponents() {
        // {1, 2} -> {0} e {1, 2} -> {3, 4}: 0, visitato per primo in ordine di id, raggiungerebbe {1, 2} nel trasposto
        AdjListWeightedGraph g = graph(true, 5, 1, 0, 1, 1, 2, 1, 2, 1, 1, 2, 3, 1, 3, 4, 1, 4, 3, 1);
        // In the first visit 1 ends at 10, 2 at 9, 3 at 8, 4 at 7 and 0 at 2, so the transpose is
        // visited from 1, then 3, then 0, and each start grows one component.
        assertEquals(Set.of(Set.of(0), Set.of(1, 2), Set.of(3, 4)), g.stronglyConnectedComponents());
    }

    @Test
    void connectedComponents() {
        AdjListWeightedGraph g = graph(false, 5, 0, 1, 1, 3, 2, 1);
        // Edge 3–2 joins 2 and 3, and the isolated 4 forms a singleton.
        assertEquals(Set.of(Set.of(0, 1), Set.of(2, 3), Set.of(4)), g.connectedComponents());
    }

    @Test
    void visitErrors() {
        AdjListWeightedGraph g = dag();
        assertThrows(IllegalArgumentException.class, () -> g.getBFSTree(9));
        assertThrows(IllegalArgumentException.class, () -> g.getDFSTree(9));
        assertThrows(IllegalArgumentException.class, () -> g.getDFSTOTForest(new Integer[]{0, 9}));
        assertThrows(UnsupportedOperationException.class, g::connectedComponents);
        AdjListWeightedGraph undirected = graph(false, 2, 0, 1, 1);
        // An undirected graph is not a DAG, so topologicalSort refuses it.
        assertThrows(UnsupportedOperationException.class, undirected::topologicalSort);
        assertThrows(UnsupportedOperationException.class, undirected::stronglyConnectedComponents);
    }
    //endregion

    //region WEIGHTED ALGORITHMS
    // Non orientato: 0 - 1 (1), 1 - 2 (2), 0 - 2 (2.5), 2 - 3 (1) e, a parte, 4 - 5 (1)
    private static AdjListWeightedGraph weighted() {
        return graph(false, 6, 0, 1, 1, 1, 2, 2, 0, 2, 2.5, 2, 3, 1, 4, 5, 1);
    }

    @Test
    void bellmanFordShortestPaths() {
        AdjListWeightedGraph g = graph(true, 5, 0, 1, 4, 0, 2, 5, 2, 1, -3, 1, 3, 2);
        // The path 0→2→1 costs 5−3 = 2, which beats the direct 4, so 1 hangs under 2 and 3 is
        // reached at distance 4.
        assertEquals(graph(true, 5, 0, 2, 5, 2, 1, -3, 1, 3, 2), g.getBellmanFordShortestPaths(0));
    }

    @Test
    void dijkstraShortestPaths() {
        // Going from 0 through 1 to 2 costs 3, which is more than the direct 2.5; vertices 4 and 5
        // are unreachable and stay out of the tree.
        assertEquals(graph(false, 6, 0, 1, 1, 0, 2, 2.5, 2, 3, 1), weighted().getDijkstraShortestPaths(0));
    }

    @Test
    void primMST() {
        // Prim keys 2 by edge weight alone, so 1–2 (2) replaces 0–2 (2.5); 4 and 5 stay out
        // because they are not in 0's component.
        assertEquals(graph(false, 6, 0, 1, 1, 1, 2, 2, 2, 3, 1), weighted().getPrimMST(0));
    }

    @Test
    void kruskalMST() {
        // Kruskal builds a forest over all components, so 4–5 is included.
        assertEquals(graph(false, 6, 0, 1, 1, 1, 2, 2, 2, 3, 1, 4, 5, 1), weighted().getKruskalMST());
    }

    @Test
    void floydWarshallShortestPaths() {
        AdjListWeightedGraph g = graph(true, 4, 0, 1, 3, 1, 2, -1, 0, 2, 5, 2, 0, 2);
        // Expected distances: 0→2 is 3−1 = 2, 1→0 is −1+2 = 1, and 2→1 is 2+3 = 5.
        assertEquals(graph(true, 4, 0, 1, 3, 0, 2, 2, 1, 2, -1, 1, 0, 1, 2, 0, 2, 2, 1, 5),
                g.getFloydWarshallShortestPaths());
    }

    @Test
    void weightedErrors() {
        // This graph is directed with a negative cycle: Dijkstra rejects the negative weight,
        // Bellman-Ford and Floyd-Warshall detect the cycle, and Prim and Kruskal reject the
        // direction.
        AdjListWeightedGraph negativeCycle = graph(true, 2, 0, 1, 1, 1, 0, -2);
        assertThrows(UnsupportedOperationException.class, () -> negativeCycle.getDijkstraShortestPaths(0));
        assertThrows(UnsupportedOperationException.class, () -> negativeCycle.getBellmanFordShortestPaths(0));
        assertThrows(UnsupportedOperationException.class, negativeCycle::getFloydWarshallShortestPaths);
        assertThrows(UnsupportedOperationException.class, () -> negativeCycle.getPrimMST(0));
        assertThrows(UnsupportedOperationException.class, negativeCycle::getKruskalMST);
        assertThrows(IllegalArgumentException.class, () -> negativeCycle.getBellmanFordShortestPaths(9));
        // The root is checked before the weight scan, so the unknown vertex wins over the negative
        // edge.
        assertThrows(IllegalArgumentException.class, () -> negativeCycle.getDijkstraShortestPaths(9));
        // An undirected graph is used, because on a directed one the direction check would throw
        // first.
        assertThrows(IllegalArgumentException.class, () -> weighted().getPrimMST(9));
    }
    //endregion
}
